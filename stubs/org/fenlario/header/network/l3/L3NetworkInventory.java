/* Stand-in for the server's L3NetworkInventory: an L3 network row as plain values. */
package org.fenlario.header.network.l3;

public class L3NetworkInventory {
    private String uuid;
    private String name;
    private String zoneUuid;
    private String l2NetworkUuid;
    private String state;
    private Boolean system;

    public L3NetworkInventory() {
    }

    protected L3NetworkInventory(L3NetworkVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        zoneUuid = vo.getZoneUuid();
        l2NetworkUuid = vo.getL2NetworkUuid();
        state = vo.getState() == null ? null : vo.getState().toString();
        system = vo.getSystem();
    }

    public static L3NetworkInventory valueOf(L3NetworkVO vo) {
        return new L3NetworkInventory(vo);
    }

    public String getUuid() {
        return uuid;
    }
}
