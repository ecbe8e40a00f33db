/* Stand-in for the server's APICreateVmCdRomEvent: answer to APICreateVmCdRomMsg. */
package org.fenlario.header.vm.cdrom;

import org.fenlario.header.message.APIEvent;

public class APICreateVmCdRomEvent extends APIEvent {
    private VmCdRomInventory inventory;

    public APICreateVmCdRomEvent() {
    }

    public APICreateVmCdRomEvent(String apiId) {
        super(apiId);
    }

    public VmCdRomInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmCdRomInventory inventory) {
        this.inventory = inventory;
    }
}
