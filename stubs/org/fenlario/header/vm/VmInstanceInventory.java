/* Stand-in for the server's VmInstanceInventory: a VM row as plain values, with its NICs, volumes and CD-ROMs. */
package org.fenlario.header.vm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.search.Inventory;
import org.fenlario.header.vm.cdrom.VmCdRomInventory;
import org.fenlario.header.volume.VolumeInventory;

@Inventory(mappingVOClass = VmInstanceVO.class)
public class VmInstanceInventory {
    private String uuid;
    private String name;
    private String description;
    private String zoneUuid;
    private String clusterUuid;
    private String imageUuid;
    private String hostUuid;
    private String lastHostUuid;
    private String instanceOfferingUuid;
    private String rootVolumeUuid;
    private String defaultL3NetworkUuid;
    private String type;
    private String hypervisorType;
    private String platform;
    private String guestOsType;
    private String allocatorStrategy;
    private String state;
    private int cpuNum;
    private long memorySize;
    private long internalId;
    private List<VmNicInventory> vmNics;
    private List<VolumeInventory> allVolumes;
    private List<VmCdRomInventory> vmCdRoms;

    public VmInstanceInventory() {
    }

    protected VmInstanceInventory(VmInstanceVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        description = vo.getDescription();
        zoneUuid = vo.getZoneUuid();
        clusterUuid = vo.getClusterUuid();
        imageUuid = vo.getImageUuid();
        hostUuid = vo.getHostUuid();
        lastHostUuid = vo.getLastHostUuid();
        instanceOfferingUuid = vo.getInstanceOfferingUuid();
        rootVolumeUuid = vo.getRootVolumeUuid();
        defaultL3NetworkUuid = vo.getDefaultL3NetworkUuid();
        type = vo.getType();
        hypervisorType = vo.getHypervisorType();
        platform = vo.getPlatform();
        guestOsType = vo.getGuestOsType();
        allocatorStrategy = vo.getAllocatorStrategy();
        state = vo.getState() == null ? null : vo.getState().toString();
        cpuNum = vo.getCpuNum();
        memorySize = vo.getMemorySize();
        internalId = vo.getInternalId();
        vmNics = VmNicInventory.valueOf(vo.getVmNics());
        allVolumes = VolumeInventory.valueOf(vo.getAllVolumes());
        vmCdRoms = VmCdRomInventory.valueOf(vo.getVmCdRoms());
    }

    public static VmInstanceInventory valueOf(VmInstanceVO vo) {
        return new VmInstanceInventory(vo);
    }

    public static List<VmInstanceInventory> valueOf(Collection<VmInstanceVO> vos) {
        List<VmInstanceInventory> invs = new ArrayList<>();
        for (VmInstanceVO vo : vos) {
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

    public String getClusterUuid() {
        return clusterUuid;
    }

    public String getImageUuid() {
        return imageUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public String getRootVolumeUuid() {
        return rootVolumeUuid;
    }

    public String getDefaultL3NetworkUuid() {
        return defaultL3NetworkUuid;
    }

    public String getHypervisorType() {
        return hypervisorType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getState() {
        return state;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public List<VmNicInventory> getVmNics() {
        return vmNics;
    }

    public List<VolumeInventory> getAllVolumes() {
        return allVolumes;
    }

    public List<VmCdRomInventory> getVmCdRoms() {
        return vmCdRoms;
    }
}
