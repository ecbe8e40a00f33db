/* Stand-in for the answer of APIRecoverVmInstanceMsg (added by MODULES). */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIRecoverVmInstanceEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIRecoverVmInstanceEvent() {
    }

    public APIRecoverVmInstanceEvent(String apiId) {
        super(apiId);
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
