/* Stand-in for the server's ClusterInventory: a cluster row as plain values. */
package org.fenlario.header.cluster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterInventory {
    private String uuid;
    private String name;
    private String zoneUuid;
    private String hypervisorType;
    private String state;

    public ClusterInventory() {
    }

    protected ClusterInventory(ClusterVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        zoneUuid = vo.getZoneUuid();
        hypervisorType = vo.getHypervisorType();
        state = vo.getState() == null ? null : vo.getState().toString();
    }

    public static ClusterInventory valueOf(ClusterVO vo) {
        return new ClusterInventory(vo);
    }

    public static List<ClusterInventory> valueOf(Collection<ClusterVO> vos) {
        List<ClusterInventory> invs = new ArrayList<>();
        for (ClusterVO vo : vos) {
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

    public String getHypervisorType() {
        return hypervisorType;
    }

    public String getState() {
        return state;
    }
}
