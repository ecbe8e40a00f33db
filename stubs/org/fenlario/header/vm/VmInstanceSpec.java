/* Stand-in for the server's VmInstanceSpec: everything one VM operation's flows need to know. */
package org.fenlario.header.vm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenlario.header.configuration.DiskOfferingInventory;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.image.ImageInventory;
import org.fenlario.header.message.Message;
import org.fenlario.header.storage.primary.PrimaryStorageInventory;
import org.fenlario.header.volume.VolumeInventory;

public class VmInstanceSpec {
    private VmInstanceInventory vmInventory;
    private HostInventory destHost;
    private VolumeInventory destRootVolume;
    private List<VolumeInventory> destDataVolumes = new ArrayList<>();
    private List<VolumeInventory> destCacheVolumes = new ArrayList<>();
    private List<VmNicInventory> destNics = new ArrayList<>();
    private List<VmNicSpec> l3Networks;
    private ImageSpec imageSpec = new ImageSpec();
    private IsoSpec bootIso;
    private AccountPreference accountPerference;
    private DiskOfferingInventory rootDiskOffering;
    private List<VolumeSpec> volumeSpecs = new ArrayList<>();
    private List<DiskAO> deprecatedDisksSpecs = new ArrayList<>();
    private List<String> rootVolumeSystemTags;
    private List<String> dataVolumeSystemTags;
    private List<String> candidatePrimaryStorageUuidsForRootVolume;
    private List<String> candidatePrimaryStorageUuidsForDataVolume;
    private VmInstanceConstant.VmOperation currentVmOperation;
    private Message message;
    private String hostAllocatorStrategy;
    private String requiredHostUuid;
    private String requiredPrimaryStorageUuidForRootVolume;
    private String rootDiskOfferingUuid;
    private boolean createPaused;
    private boolean skipStart;
    private boolean gcOnStopFailure;
    private boolean ignoreResourceReleaseFailure;
    private boolean skipIpAllocation;
    private boolean useBootMenu;
    private final Map<String, Object> extensionData = new HashMap<>();

    public VmInstanceInventory getVmInventory() {
        return vmInventory;
    }

    public void setVmInventory(VmInstanceInventory vmInventory) {
        this.vmInventory = vmInventory;
    }

    public HostInventory getDestHost() {
        return destHost;
    }

    public void setDestHost(HostInventory destHost) {
        this.destHost = destHost;
    }

    public VolumeInventory getDestRootVolume() {
        return destRootVolume;
    }

    public void setDestRootVolume(VolumeInventory destRootVolume) {
        this.destRootVolume = destRootVolume;
    }

    public List<VolumeInventory> getDestDataVolumes() {
        return destDataVolumes;
    }

    public List<VolumeInventory> getDestCacheVolumes() {
        return destCacheVolumes;
    }

    public void setDestCacheVolumes(List<VolumeInventory> destCacheVolumes) {
        this.destCacheVolumes = destCacheVolumes;
    }

    public List<VmNicInventory> getDestNics() {
        return destNics;
    }

    public void setDestNics(List<VmNicInventory> destNics) {
        this.destNics = destNics;
    }

    public List<VmNicSpec> getL3Networks() {
        return l3Networks;
    }

    public void setL3Networks(List<VmNicSpec> l3Networks) {
        this.l3Networks = l3Networks;
    }

    public ImageSpec getImageSpec() {
        return imageSpec;
    }

    public IsoSpec getBootIso() {
        return bootIso;
    }

    public AccountPreference getAccountPerference() {
        return accountPerference;
    }

    public void setAccountPerference(AccountPreference accountPerference) {
        this.accountPerference = accountPerference;
    }

    public DiskOfferingInventory getRootDiskOffering() {
        return rootDiskOffering;
    }

    public void setRootDiskOffering(DiskOfferingInventory rootDiskOffering) {
        this.rootDiskOffering = rootDiskOffering;
    }

    public List<VolumeSpec> getVolumeSpecs() {
        return volumeSpecs;
    }

    public List<DiskAO> getDeprecatedDisksSpecs() {
        return deprecatedDisksSpecs;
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

    public List<String> getCandidatePrimaryStorageUuidsForRootVolume() {
        return candidatePrimaryStorageUuidsForRootVolume;
    }

    public void setCandidatePrimaryStorageUuidsForRootVolume(List<String> candidatePrimaryStorageUuidsForRootVolume) {
        this.candidatePrimaryStorageUuidsForRootVolume = candidatePrimaryStorageUuidsForRootVolume;
    }

    public List<String> getCandidatePrimaryStorageUuidsForDataVolume() {
        return candidatePrimaryStorageUuidsForDataVolume;
    }

    public void setCandidatePrimaryStorageUuidsForDataVolume(List<String> candidatePrimaryStorageUuidsForDataVolume) {
        this.candidatePrimaryStorageUuidsForDataVolume = candidatePrimaryStorageUuidsForDataVolume;
    }

    public VmInstanceConstant.VmOperation getCurrentVmOperation() {
        return currentVmOperation;
    }

    public void setCurrentVmOperation(VmInstanceConstant.VmOperation currentVmOperation) {
        this.currentVmOperation = currentVmOperation;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getHostAllocatorStrategy() {
        return hostAllocatorStrategy;
    }

    public void setHostAllocatorStrategy(String hostAllocatorStrategy) {
        this.hostAllocatorStrategy = hostAllocatorStrategy;
    }

    public String getRequiredHostUuid() {
        return requiredHostUuid;
    }

    public void setRequiredHostUuid(String requiredHostUuid) {
        this.requiredHostUuid = requiredHostUuid;
    }

    public String getRequiredPrimaryStorageUuidForRootVolume() {
        return requiredPrimaryStorageUuidForRootVolume;
    }

    public void setRequiredPrimaryStorageUuidForRootVolume(String requiredPrimaryStorageUuidForRootVolume) {
        this.requiredPrimaryStorageUuidForRootVolume = requiredPrimaryStorageUuidForRootVolume;
    }

    public String getRootDiskOfferingUuid() {
        return rootDiskOfferingUuid;
    }

    public void setRootDiskOfferingUuid(String rootDiskOfferingUuid) {
        this.rootDiskOfferingUuid = rootDiskOfferingUuid;
    }

    public boolean isCreatePaused() {
        return createPaused;
    }

    public void setCreatePaused(boolean createPaused) {
        this.createPaused = createPaused;
    }

    public boolean isSkipStart() {
        return skipStart;
    }

    public void setSkipStart(boolean skipStart) {
        this.skipStart = skipStart;
    }

    public boolean isGcOnStopFailure() {
        return gcOnStopFailure;
    }

    public boolean isIgnoreResourceReleaseFailure() {
        return ignoreResourceReleaseFailure;
    }

    public void setSkipIpAllocation(boolean skipIpAllocation) {
        this.skipIpAllocation = skipIpAllocation;
    }

    public boolean isUseBootMenu() {
        return useBootMenu;
    }

    public Object getExtensionData(String key) {
        return extensionData.get(key);
    }

    public void putExtensionData(String key, Object value) {
        extensionData.put(key, value);
    }

    public static class VolumeSpec {
        private PrimaryStorageInventory primaryStorageInventory;
        private long size;
        private String type;
        private String diskOfferingUuid;
        private List<String> tags;
        private boolean isVolumeCreated;

        public PrimaryStorageInventory getPrimaryStorageInventory() {
            return primaryStorageInventory;
        }

        public void setPrimaryStorageInventory(PrimaryStorageInventory primaryStorageInventory) {
            this.primaryStorageInventory = primaryStorageInventory;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDiskOfferingUuid() {
            return diskOfferingUuid;
        }

        public void setDiskOfferingUuid(String diskOfferingUuid) {
            this.diskOfferingUuid = diskOfferingUuid;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public boolean isVolumeCreated() {
            return isVolumeCreated;
        }

        public void setIsVolumeCreated(boolean isVolumeCreated) {
            this.isVolumeCreated = isVolumeCreated;
        }
    }

    public static class ImageSpec {
        private ImageInventory inventory;
        private SelectedBackupStorage selectedBackupStorage;

        public ImageInventory getInventory() {
            return inventory;
        }

        public void setInventory(ImageInventory inventory) {
            this.inventory = inventory;
        }

        public SelectedBackupStorage getSelectedBackupStorage() {
            return selectedBackupStorage;
        }
    }

    public static class SelectedBackupStorage {
        private String backupStorageUuid;

        public String getBackupStorageUuid() {
            return backupStorageUuid;
        }
    }

    public static class IsoSpec {
        private ImageInventory isoInventory;

        public ImageInventory getIsoInventory() {
            return isoInventory;
        }

        public void setIsoInventory(ImageInventory isoInventory) {
            this.isoInventory = isoInventory;
        }
    }

    public static class AccountPreference {
        private String userAccount;
        private String accountPassword;

        public String getUserAccount() {
            return userAccount;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }

        public String getAccountPassword() {
            return accountPassword;
        }

        public void setAccountPassword(String accountPassword) {
            this.accountPassword = accountPassword;
        }
    }
}
