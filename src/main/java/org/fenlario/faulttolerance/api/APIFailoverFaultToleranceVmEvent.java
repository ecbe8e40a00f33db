/*
 * Carries the result of a fault-tolerance failover API call back to the caller, holding the
 * primary VM's inventory as its payload.
 */
package org.fenlario.faulttolerance.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.header.vm.VmInstanceInventory;

@RestResponse
public class APIFailoverFaultToleranceVmEvent extends APIEvent {
    /**
     * Null until a handler sets it.
     */
    private VmInstanceInventory primaryVmInventory;

    public APIFailoverFaultToleranceVmEvent() {
        super(null);
    }

    public APIFailoverFaultToleranceVmEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getPrimaryVmInventory() {
        return primaryVmInventory;
    }

    public void setPrimaryVmInventory(VmInstanceInventory primaryVmInventory) {
        this.primaryVmInventory = primaryVmInventory;
    }
}
