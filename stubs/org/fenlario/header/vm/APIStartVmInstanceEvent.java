/* Stand-in for the server's APIStartVmInstanceEvent: answer to APIStartVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIStartVmInstanceEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIStartVmInstanceEvent() {
    }

    public APIStartVmInstanceEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
