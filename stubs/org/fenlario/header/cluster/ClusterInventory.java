/* Stand-in for the server's ClusterInventory: a cluster row as plain values. */
package org.fenlario.header.cluster;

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

    public String getUuid() {
        return uuid;
    }
}
