/* Stand-in for the server's VmAfterExpungeExtensionPoint: hook after a VM is expunged. */
package org.fenlario.header.vm;

public interface VmAfterExpungeExtensionPoint {
    void vmAfterExpunge(VmInstanceInventory inv);
}
