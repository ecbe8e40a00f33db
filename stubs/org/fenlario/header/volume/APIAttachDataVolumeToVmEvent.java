/* Stand-in for the server's APIAttachDataVolumeToVmEvent: answer to APIAttachDataVolumeToVmMsg. */
package org.fenlario.header.volume;

import org.fenlario.header.message.APIEvent;

public class APIAttachDataVolumeToVmEvent extends APIEvent {
    private VolumeInventory inventory;

    public APIAttachDataVolumeToVmEvent() {
    }

    public APIAttachDataVolumeToVmEvent(String apiId) {
        super(apiId);
    }

    public VolumeInventory getInventory() {
        return inventory;
    }

    public void setInventory(VolumeInventory inventory) {
        this.inventory = inventory;
    }
}
