/* Stand-in for the server's ZoneInventory: a zone row as plain values. */
package org.fenlario.header.zone;

public class ZoneInventory {
    private String uuid;
    private String name;
    private String state;

    public ZoneInventory() {
    }

    public static ZoneInventory valueOf(ZoneVO vo) {
        ZoneInventory inv = new ZoneInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.state = vo.getState() == null ? null : vo.getState().toString();
        return inv;
    }

    public String getUuid() {
        return uuid;
    }
}
