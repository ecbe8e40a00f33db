/* Stand-in for the server's VmInstanceStartExtensionPoint: hooks around starting a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.errorcode.ErrorCode;

public interface VmInstanceStartExtensionPoint {
    void beforeStartVm(VmInstanceInventory inv);
    void afterStartVm(VmInstanceInventory inv);
    void failedToStartVm(VmInstanceInventory inv, ErrorCode reason);
}
