/* Stand-in for the server's VmInstanceDestroyExtensionPoint: hooks around destroying a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.errorcode.ErrorCode;

public interface VmInstanceDestroyExtensionPoint {
    String preDestroyVm(VmInstanceInventory inv);
    void beforeDestroyVm(VmInstanceInventory inv);
    void afterDestroyVm(VmInstanceInventory inv);
    void failedToDestroyVm(VmInstanceInventory inv, ErrorCode reason);
}
