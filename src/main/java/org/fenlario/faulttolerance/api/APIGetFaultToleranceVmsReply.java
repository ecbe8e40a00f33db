/*
 * Returns the two member VMs of a fault-tolerance group as full inventories; fieldsTo all puts
 * every field into the REST response.
 */
package org.fenlario.faulttolerance.api;

import org.fenlario.header.message.APIReply;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.header.vm.VmInstanceInventory;

@RestResponse(fieldsTo = {"all"})
public class APIGetFaultToleranceVmsReply extends APIReply {
    // Both inventories start null and stay null unless the code that builds the reply sets them.
    private VmInstanceInventory primaryVmInventory;
    private VmInstanceInventory secondaryVmInventory;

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
}
