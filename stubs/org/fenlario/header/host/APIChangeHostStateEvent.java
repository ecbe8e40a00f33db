/* Stand-in for the server's APIChangeHostStateEvent: answer to APIChangeHostStateMsg. */
package org.fenlario.header.host;

import org.fenlario.header.message.APIEvent;

public class APIChangeHostStateEvent extends APIEvent {
    private HostInventory inventory;

    public APIChangeHostStateEvent() {
    }

    public APIChangeHostStateEvent(String apiId) {
        super(apiId);
    }

    public HostInventory getInventory() {
        return inventory;
    }

    public void setInventory(HostInventory inventory) {
        this.inventory = inventory;
    }
}
