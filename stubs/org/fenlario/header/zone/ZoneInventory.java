/* Stand-in for the server's ZoneInventory: a zone row as plain values. */
package org.fenlario.header.zone;

public class ZoneInventory {
    private String uuid;
    private String name;
    private String state;

    public ZoneInventory() {
    }

    public String getUuid() {
        return uuid;
    }
}
