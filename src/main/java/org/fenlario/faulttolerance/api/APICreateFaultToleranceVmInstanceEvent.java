/*
 * Returns the result of the create API to the REST caller, tied to the request by its api id.
 */
package org.fenlario.faulttolerance.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.header.vm.VmInstanceInventory;

@RestResponse
public class APICreateFaultToleranceVmInstanceEvent extends APIEvent {
    /**
     * The created primary vm. It stays null when the creation failed.
     */
    private VmInstanceInventory inventory;

    public APICreateFaultToleranceVmInstanceEvent() {
        // Passes a null api id. The other constructor is the one that ties the event to a request.
        super(null);
    }

    public APICreateFaultToleranceVmInstanceEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
