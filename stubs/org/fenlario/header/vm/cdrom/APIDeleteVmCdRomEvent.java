/* Stand-in for the server's APIDeleteVmCdRomEvent: answer to APIDeleteVmCdRomMsg. */
package org.fenlario.header.vm.cdrom;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.VmInstanceInventory;

public class APIDeleteVmCdRomEvent extends APIEvent {
    private VmInstanceInventory inventory;

    public APIDeleteVmCdRomEvent() {
    }

    public APIDeleteVmCdRomEvent(String apiId) {
        super(apiId);
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
