/* Stand-in for the server's AllocatePrimaryStorageMsg: asks the storage service for primary storage capacity. */
package org.fenlario.header.storage.primary;

import java.util.List;

import org.fenlario.header.message.NeedReplyMessage;

public class AllocatePrimaryStorageMsg extends NeedReplyMessage {
    private String requiredPrimaryStorageUuid;
    private String requiredHostUuid;
    private List<String> candidatePrimaryStorageUuids;
    private List<String> possiblePrimaryStorageTypes;
    private long size;
    private String volumeUuid;
    private String vmInstanceUuid;
    private String imageUuid;
    private String backupStorageUuid;
    private String diskOfferingUuid;
    private String allocationStrategy;
    private String purpose;

    public String getRequiredPrimaryStorageUuid() {
        return requiredPrimaryStorageUuid;
    }

    public void setRequiredPrimaryStorageUuid(String requiredPrimaryStorageUuid) {
        this.requiredPrimaryStorageUuid = requiredPrimaryStorageUuid;
    }

    public void setRequiredHostUuid(String requiredHostUuid) {
        this.requiredHostUuid = requiredHostUuid;
    }

    public List<String> getCandidatePrimaryStorageUuids() {
        return candidatePrimaryStorageUuids;
    }

    public void setCandidatePrimaryStorageUuids(List<String> candidatePrimaryStorageUuids) {
        this.candidatePrimaryStorageUuids = candidatePrimaryStorageUuids;
    }

    public List<String> getPossiblePrimaryStorageTypes() {
        return possiblePrimaryStorageTypes;
    }

    public void setPossiblePrimaryStorageTypes(List<String> possiblePrimaryStorageTypes) {
        this.possiblePrimaryStorageTypes = possiblePrimaryStorageTypes;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public void setImageUuid(String imageUuid) {
        this.imageUuid = imageUuid;
    }

    public void setBackupStorageUuid(String backupStorageUuid) {
        this.backupStorageUuid = backupStorageUuid;
    }

    public String getDiskOfferingUuid() {
        return diskOfferingUuid;
    }

    public void setDiskOfferingUuid(String diskOfferingUuid) {
        this.diskOfferingUuid = diskOfferingUuid;
    }

    public void setAllocationStrategy(String allocationStrategy) {
        this.allocationStrategy = allocationStrategy;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
