/* Stand-in for the server's VmCdRomInventory: a CD-ROM row as plain values. */
package org.fenlario.header.vm.cdrom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VmCdRomInventory {
    private String uuid;
    private String vmInstanceUuid;
    private Integer deviceId;
    private String isoUuid;
    private String name;
    private String description;

    public VmCdRomInventory() {
    }

    protected VmCdRomInventory(VmCdRomVO vo) {
        uuid = vo.getUuid();
        vmInstanceUuid = vo.getVmInstanceUuid();
        deviceId = vo.getDeviceId();
        isoUuid = vo.getIsoUuid();
        name = vo.getName();
        description = vo.getDescription();
    }

    public static VmCdRomInventory valueOf(VmCdRomVO vo) {
        return new VmCdRomInventory(vo);
    }

    public static List<VmCdRomInventory> valueOf(Collection<VmCdRomVO> vos) {
        List<VmCdRomInventory> invs = new ArrayList<>();
        for (VmCdRomVO vo : vos) {
            invs.add(valueOf(vo));
        }
        return invs;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }
}
