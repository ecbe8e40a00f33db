/* Stand-in for the server's APIReconnectHostEvent: the host after it reconnected. */
package org.fenlario.header.host;

import org.fenlario.header.message.APIEvent;

public class APIReconnectHostEvent extends APIEvent {
    private HostInventory inventory;

    public APIReconnectHostEvent() {
    }

    public APIReconnectHostEvent(String apiId) {
        super(apiId);
    }

    public void setInventory(HostInventory inventory) {
        this.inventory = inventory;
    }
}
