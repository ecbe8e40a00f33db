/* Stand-in for the answer of APIChangeVmPasswordMsg (added by MODULES). */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIChangeVmPasswordEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIChangeVmPasswordEvent() {
    }

    public APIChangeVmPasswordEvent(String apiId) {
        super(apiId);
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
