/* Stand-in for the server's VolumeInventory: a volume row as plain values. */
package org.fenlario.header.volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VolumeInventory {
    private String uuid;
    private String name;
    private String description;
    private String primaryStorageUuid;
    private String vmInstanceUuid;
    private String diskOfferingUuid;
    private String rootImageUuid;
    private String installPath;
    private String type;
    private String format;
    private long size;
    private Integer deviceId;

    public VolumeInventory() {
    }

    protected VolumeInventory(VolumeVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        description = vo.getDescription();
        primaryStorageUuid = vo.getPrimaryStorageUuid();
        vmInstanceUuid = vo.getVmInstanceUuid();
        diskOfferingUuid = vo.getDiskOfferingUuid();
        rootImageUuid = vo.getRootImageUuid();
        installPath = vo.getInstallPath();
        type = vo.getType() == null ? null : vo.getType().toString();
        format = vo.getFormat();
        size = vo.getSize();
        deviceId = vo.getDeviceId();
    }

    public static VolumeInventory valueOf(VolumeVO vo) {
        return new VolumeInventory(vo);
    }

    public static List<VolumeInventory> valueOf(Collection<VolumeVO> vos) {
        List<VolumeInventory> invs = new ArrayList<>();
        for (VolumeVO vo : vos) {
            invs.add(valueOf(vo));
        }
        return invs;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
