/* Stand-in for the server's HostInventory: a host row as plain values. */
package org.fenlario.header.host;

public class HostInventory {
    private String uuid;
    private String name;
    private String zoneUuid;
    private String clusterUuid;
    private String managementIp;
    private String hypervisorType;
    private String architecture;
    private String state;
    private String status;
    private long totalMemoryCapacity;
    private long availableMemoryCapacity;

    public HostInventory() {
    }

    protected HostInventory(HostVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        zoneUuid = vo.getZoneUuid();
        clusterUuid = vo.getClusterUuid();
        managementIp = vo.getManagementIp();
        hypervisorType = vo.getHypervisorType();
        architecture = vo.getArchitecture();
        state = vo.getState() == null ? null : vo.getState().toString();
        status = vo.getStatus() == null ? null : vo.getStatus().toString();
        totalMemoryCapacity = vo.getTotalMemoryCapacity();
        availableMemoryCapacity = vo.getAvailableMemoryCapacity();
    }

    public static HostInventory valueOf(HostVO vo) {
        return new HostInventory(vo);
    }

    public String getUuid() {
        return uuid;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public String getHypervisorType() {
        return hypervisorType;
    }

    public String getState() {
        return state;
    }

    public long getAvailableMemoryCapacity() {
        return availableMemoryCapacity;
    }
}
