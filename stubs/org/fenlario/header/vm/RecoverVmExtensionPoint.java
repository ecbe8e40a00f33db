/* Stand-in for the server's RecoverVmExtensionPoint: hooks around recovering a VM. */
package org.fenlario.header.vm;

public interface RecoverVmExtensionPoint {
    void preRecoverVm(VmInstanceInventory vm);
    void beforeRecoverVm(VmInstanceInventory vm);
    void afterRecoverVm(VmInstanceInventory vm);
}
