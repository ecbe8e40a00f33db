/* Stand-in for the server's APIStopVmInstanceEvent: answer to APIStopVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIStopVmInstanceEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIStopVmInstanceEvent() {
    }

    public APIStopVmInstanceEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
