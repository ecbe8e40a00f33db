/* Stand-in for the server's APIRebootVmInstanceEvent: answer to APIRebootVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIRebootVmInstanceEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIRebootVmInstanceEvent() {
    }

    public APIRebootVmInstanceEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
