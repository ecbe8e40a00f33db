/* Stand-in for the server's APIRequestConsoleAccessEvent: answer to APIRequestConsoleAccessMsg. */
package org.fenlario.header.console;

import org.fenlario.header.message.APIEvent;

public class APIRequestConsoleAccessEvent extends APIEvent {
    private ConsoleInventory inventory;

    public APIRequestConsoleAccessEvent() {
    }

    public APIRequestConsoleAccessEvent(String apiId) {
        super(apiId);
    }

    public ConsoleInventory getInventory() {
        return inventory;
    }

    public void setInventory(ConsoleInventory inventory) {
        this.inventory = inventory;
    }
}
