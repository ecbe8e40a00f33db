/* Stand-in for the server's L2NetworkInventory: an L2 network row as plain values. */
package org.fenlario.header.network.l2;

public class L2NetworkInventory {
    private String uuid;
    private String name;
    private String zoneUuid;

    public static L2NetworkInventory valueOf(L2NetworkVO vo) {
        L2NetworkInventory inv = new L2NetworkInventory();
        inv.uuid = vo.getUuid();
        inv.name = vo.getName();
        inv.zoneUuid = vo.getZoneUuid();
        return inv;
    }
}
