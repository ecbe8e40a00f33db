/* Stand-in for the answer of APISetVmQgaMsg (added by MODULES). */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APISetVmQgaEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APISetVmQgaEvent() {
    }

    public APISetVmQgaEvent(String apiId) {
        super(apiId);
    }

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
