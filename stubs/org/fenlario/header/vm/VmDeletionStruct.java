/* Stand-in for the server's VmDeletionStruct: a VM to delete and how. */
package org.fenlario.header.vm;

public class VmDeletionStruct {
    private VmInstanceInventory inventory;
    private VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy deletionPolicy;

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
