/* Stand-in for the server's VmInstanceStopExtensionPoint: hooks around stopping a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.errorcode.ErrorCode;

public interface VmInstanceStopExtensionPoint {
    String preStopVm(VmInstanceInventory inv);
    void beforeStopVm(VmInstanceInventory inv);
    void afterStopVm(VmInstanceInventory inv);
    void failedToStopVm(VmInstanceInventory inv, ErrorCode reason);
}
