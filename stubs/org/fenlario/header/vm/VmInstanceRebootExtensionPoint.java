/* Stand-in for the server's VmInstanceRebootExtensionPoint: hooks around rebooting a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.errorcode.ErrorCode;

public interface VmInstanceRebootExtensionPoint {
    String preRebootVm(VmInstanceInventory inv);
    void beforeRebootVm(VmInstanceInventory inv);
    void afterRebootVm(VmInstanceInventory inv);
    void failedToRebootVm(VmInstanceInventory inv, ErrorCode reason);
}
