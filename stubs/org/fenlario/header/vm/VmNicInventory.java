/* Stand-in for the server's VmNicInventory: a NIC row as plain values; its used IP is the row's ip on its L3. */
package org.fenlario.header.vm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.fenlario.header.network.l3.UsedIpInventory;

public class VmNicInventory {
    private String uuid;
    private String vmInstanceUuid;
    private String l3NetworkUuid;
    private String ip;
    private String mac;
    private int deviceId;
    private String driverType;
    private List<UsedIpInventory> usedIps;

    public VmNicInventory() {
    }

    protected VmNicInventory(VmNicVO vo) {
        uuid = vo.getUuid();
        vmInstanceUuid = vo.getVmInstanceUuid();
        l3NetworkUuid = vo.getL3NetworkUuid();
        ip = vo.getIp();
        mac = vo.getMac();
        deviceId = vo.getDeviceId();
        driverType = vo.getDriverType();
        usedIps = new ArrayList<>();
        if (ip != null) {
            UsedIpInventory u = new UsedIpInventory();
            u.setIp(ip);
            u.setL3NetworkUuid(l3NetworkUuid);
            u.setVmNicUuid(uuid);
            usedIps.add(u);
        }
    }

    public static VmNicInventory valueOf(VmNicVO vo) {
        return new VmNicInventory(vo);
    }

    public static List<VmNicInventory> valueOf(Collection<VmNicVO> vos) {
        List<VmNicInventory> invs = new ArrayList<>();
        for (VmNicVO vo : vos) {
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

    public String getL3NetworkUuid() {
        return l3NetworkUuid;
    }

    public List<UsedIpInventory> getUsedIps() {
        return usedIps;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
