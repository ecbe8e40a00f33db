/*
 * Defines the request body for POST /vm-instances/fault-tolerance and links it to the event that
 * comes back. Only name, imageUuid and l3NetworkUuids are required. Every other field may arrive
 * null, and the interceptor then fills or clears some of them. The getters and setters are how the
 * interceptor and the handler read and change the values, so a new field needs both, plus a
 * matching field in CreateFaultTolerancePrimaryVmMsg.
 */
package org.fenlario.faulttolerance.api;

import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.header.cluster.ClusterVO;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.configuration.InstanceOfferingVO;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.image.ImageVO;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.tag.TagResourceType;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.zone.ZoneVO;

/**
 * Creates a primary vm and its fault tolerance group. The interceptor fills cpu and memory from
 * the instance offering, picks the default L3 when only one is given, and clears zone and cluster
 * when a narrower location is set.
 */
@TagResourceType(VmInstanceVO.class)
@RestRequest(
        path = "/vm-instances/fault-tolerance",
        method = HttpMethod.POST,
        responseClass = APICreateFaultToleranceVmInstanceEvent.class
)
public class APICreateFaultToleranceVmInstanceMsg extends APICreateMessage {
    /**
     * This is the only required field that is not tied to a resourceType.
     */
    @APIParam
    private String name;
    @APIParam(required = false)
    private String description;
    @APIParam(resourceType = InstanceOfferingVO.class, required = false)
    private String instanceOfferingUuid;
    /**
     * cpuNum and memorySize are boxed types, so null means not given. When instanceOfferingUuid is
     * set, the interceptor overwrites both from that offering.
     */
    @APIParam(required = false)
    private Integer cpuNum;
    @APIParam(required = false)
    private Long memorySize;
    @APIParam(resourceType = ImageVO.class)
    private String imageUuid;
    /**
     * Required. With exactly one entry and no defaultL3NetworkUuid, the interceptor makes that
     * entry the default. For example, ["l3"] yields the default "l3", which
     * CreateFaultToleranceVmTest checks on the returned inventory.
     */
    @APIParam(resourceType = L3NetworkVO.class)
    private List<String> l3NetworkUuids;
    @APIParam(resourceType = L3NetworkVO.class, required = false)
    private String defaultL3NetworkUuid;
    @APIParam(resourceType = DiskOfferingVO.class, required = false)
    private List<String> dataDiskOfferingUuids;
    /**
     * Zone, cluster and host narrow placement from wide to narrow. When a narrower one is set, the
     * interceptor clears the wider ones. For example, a host uuid plus a zone uuid keeps only the
     * host.
     */
    @APIParam(resourceType = ZoneVO.class, required = false)
    private String zoneUuid;
    @APIParam(resourceType = ClusterVO.class, required = false)
    private String clusterUuid;
    @APIParam(resourceType = HostVO.class, required = false)
    private String hostUuid;
    @APIParam(resourceType = PrimaryStorageVO.class, required = false)
    private String primaryStorageUuidForRootVolume;
    /**
     * Root and data volume tags are separate lists, so each set reaches only its own kind of
     * volume.
     */
    @APIParam(required = false)
    private List<String> rootVolumeSystemTags;
    @APIParam(required = false)
    private List<String> dataVolumeSystemTags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstanceOfferingUuid() {
        return instanceOfferingUuid;
    }

    public void setInstanceOfferingUuid(String instanceOfferingUuid) {
        this.instanceOfferingUuid = instanceOfferingUuid;
    }

    public Integer getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(Integer cpuNum) {
        this.cpuNum = cpuNum;
    }

    public Long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(Long memorySize) {
        this.memorySize = memorySize;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }

    public List<String> getL3NetworkUuids() {
        return l3NetworkUuids;
    }

    public void setL3NetworkUuids(List<String> l3NetworkUuids) {
        this.l3NetworkUuids = l3NetworkUuids;
    }

    public String getDefaultL3NetworkUuid() {
        return defaultL3NetworkUuid;
    }

    public void setDefaultL3NetworkUuid(String defaultL3NetworkUuid) {
        this.defaultL3NetworkUuid = defaultL3NetworkUuid;
    }

    public List<String> getDataDiskOfferingUuids() {
        return dataDiskOfferingUuids;
    }

    public void setDataDiskOfferingUuids(List<String> dataDiskOfferingUuids) {
        this.dataDiskOfferingUuids = dataDiskOfferingUuids;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public void setClusterUuid(String clusterUuid) {
        this.clusterUuid = clusterUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getPrimaryStorageUuidForRootVolume() {
        return primaryStorageUuidForRootVolume;
    }

    public void setPrimaryStorageUuidForRootVolume(String primaryStorageUuidForRootVolume) {
        this.primaryStorageUuidForRootVolume = primaryStorageUuidForRootVolume;
    }

    public List<String> getRootVolumeSystemTags() {
        return rootVolumeSystemTags;
    }

    public void setRootVolumeSystemTags(List<String> rootVolumeSystemTags) {
        this.rootVolumeSystemTags = rootVolumeSystemTags;
    }

    public List<String> getDataVolumeSystemTags() {
        return dataVolumeSystemTags;
    }

    public void setDataVolumeSystemTags(List<String> dataVolumeSystemTags) {
        this.dataVolumeSystemTags = dataVolumeSystemTags;
    }

    /**
     * Builds a minimal request with the three required fields plus an offering. uuid(Class)
     * supplies a uuid for each resource class.
     */
    public static APICreateFaultToleranceVmInstanceMsg __example__() {
        APICreateFaultToleranceVmInstanceMsg msg = new APICreateFaultToleranceVmInstanceMsg();
        msg.setName("ft-vm");
        msg.setInstanceOfferingUuid(uuid(InstanceOfferingVO.class));
        msg.setImageUuid(uuid(ImageVO.class));
        // This is an immutable one-element list. A single L3 is also the case in which the
        // interceptor picks the default network.
        msg.setL3NetworkUuids(Collections.singletonList(uuid(L3NetworkVO.class)));
        return msg;
    }
}
