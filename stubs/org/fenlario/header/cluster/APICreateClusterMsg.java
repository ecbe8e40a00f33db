/* Stand-in for the server's APICreateClusterMsg: create a cluster in a zone with its KVM hosts (by management IP); the tag miniCluster::hostNumbers::{n} in systemTags makes it a mini cluster. */
package org.fenlario.header.cluster;

import java.util.List;

import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.zone.ZoneVO;

public class APICreateClusterMsg extends APICreateMessage {
    @APIParam
    private String name;
    @APIParam(resourceType = ZoneVO.class)
    private String zoneUuid;
    @APIParam
    private String hypervisorType;
    @APIParam
    private List<String> hostManagementIps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getHypervisorType() {
        return hypervisorType;
    }

    public void setHypervisorType(String hypervisorType) {
        this.hypervisorType = hypervisorType;
    }

    public List<String> getHostManagementIps() {
        return hostManagementIps;
    }

    public void setHostManagementIps(List<String> hostManagementIps) {
        this.hostManagementIps = hostManagementIps;
    }
}
