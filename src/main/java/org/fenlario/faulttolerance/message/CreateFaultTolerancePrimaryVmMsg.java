/*
 * Carries every field of APICreateFaultToleranceVmInstanceMsg plus a fixed resource uuid and the
 * caller's session, as a bus message that expects a reply. The sender copies the fields one by one
 * through the setters, and the handler reads them back to create the primary vm. A field added to
 * the API message must be added here and copied too, or its value is silently lost on the way.
 */
package org.fenlario.faulttolerance.message;

import java.util.List;

import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.message.NeedReplyMessage;

/**
 * Internal copy of the API create request, sent to this node's fault tolerance service. The
 * resource uuid is already fixed, so it names the primary vm to create.
 */
public class CreateFaultTolerancePrimaryVmMsg extends NeedReplyMessage {
    /**
     * Must be set by the sender, because nothing here generates a uuid. The created primary takes
     * this value.
     */
    private String resourceUuid;
    private String name;
    private String description;
    private String instanceOfferingUuid;
    /**
     * Once the API interceptor has run, these may already hold the offering's cpu and memory
     * rather than values the caller sent.
     */
    private Integer cpuNum;
    private Long memorySize;
    private String imageUuid;
    private List<String> l3NetworkUuids;
    private String defaultL3NetworkUuid;
    private List<String> dataDiskOfferingUuids;
    /**
     * Of zone, cluster and host, only the narrowest given to the API is still set, because the
     * interceptor cleared the wider ones.
     */
    private String zoneUuid;
    private String clusterUuid;
    private String hostUuid;
    private String primaryStorageUuidForRootVolume;
    private List<String> rootVolumeSystemTags;
    private List<String> dataVolumeSystemTags;
    /**
     * The session of the API call; the new vm is owned by its account.
     */
    private SessionInventory session;

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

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

    /**
     * Returns the stored list itself. A caller that changes the list changes this message, and the
     * setters likewise keep the caller's list.
     */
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

    public SessionInventory getSession() {
        return session;
    }

    /**
     * Stores the reference as given. The handler takes the new vm's owning account from this
     * session, so leaving it null leaves the owner undetermined.
     */
    public void setSession(SessionInventory session) {
        this.session = session;
    }
}
