/* Stand-in for the server's L3NetworkInventory: an L3 network row as plain values. */
package org.fenlario.header.network.l3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

    public static List<L3NetworkInventory> valueOf(Collection<L3NetworkVO> vos) {
        List<L3NetworkInventory> invs = new ArrayList<>();
        for (L3NetworkVO vo : vos) {
            invs.add(valueOf(vo));
        }
        return invs;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public String getL2NetworkUuid() {
        return l2NetworkUuid;
    }

    public String getState() {
        return state;
    }

    public Boolean getSystem() {
        return system;
    }
}
