/* Stand-in for the server's VmInstanceAttachNicExtensionPoint: hook after a NIC is attached to a VM. */
package org.fenlario.header.vm;

public interface VmInstanceAttachNicExtensionPoint {
    void afterAttachNicToVm(VmNicInventory nic);
}
