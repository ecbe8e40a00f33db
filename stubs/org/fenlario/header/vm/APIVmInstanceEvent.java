/* Stand-in for the answers of the VM APIs whose host work is out of the plug-in's scope: the VM's inventory afterwards. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIVmInstanceEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIVmInstanceEvent() {
    }

    public APIVmInstanceEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
