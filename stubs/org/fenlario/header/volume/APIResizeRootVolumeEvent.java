/* Stand-in for the server's APIResizeRootVolumeEvent: answer to APIResizeRootVolumeMsg. */
package org.fenlario.header.volume;

import org.fenlario.header.message.APIEvent;

public class APIResizeRootVolumeEvent extends APIEvent {
    private VolumeInventory inventory;

    public APIResizeRootVolumeEvent() {
    }

    public APIResizeRootVolumeEvent(String apiId) {
        super(apiId);
    }

    public VolumeInventory getInventory() {
        return inventory;
    }

    public void setInventory(VolumeInventory inventory) {
        this.inventory = inventory;
    }
}
