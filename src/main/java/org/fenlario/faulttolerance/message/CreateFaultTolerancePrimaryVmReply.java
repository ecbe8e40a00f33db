/*
 * Reply that returns three VmInstanceInventory records: one for the primary VM, one for the
 * secondary VM and one for the fault-tolerance VM group.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceInventory;

public class CreateFaultTolerancePrimaryVmReply extends MessageReply {
    private VmInstanceInventory primaryVmInventory;
    private VmInstanceInventory secondaryVmInventory;
    /**
     * The group record uses the same VmInstanceInventory type as the two VMs, and like the others
     * it stays null unless the handler sets it.
     */
    private VmInstanceInventory faultToleranceVmGroupInventory;

    public VmInstanceInventory getPrimaryVmInventory() {
        return primaryVmInventory;
    }

    public void setPrimaryVmInventory(VmInstanceInventory primaryVmInventory) {
        this.primaryVmInventory = primaryVmInventory;
    }

    public VmInstanceInventory getSecondaryVmInventory() {
        return secondaryVmInventory;
    }

    public void setSecondaryVmInventory(VmInstanceInventory secondaryVmInventory) {
        this.secondaryVmInventory = secondaryVmInventory;
    }

    public VmInstanceInventory getFaultToleranceVmGroupInventory() {
        return faultToleranceVmGroupInventory;
    }

    public void setFaultToleranceVmGroupInventory(VmInstanceInventory faultToleranceVmGroupInventory) {
        this.faultToleranceVmGroupInventory = faultToleranceVmGroupInventory;
    }
}
