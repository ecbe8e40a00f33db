/* Stand-in for the server's EIP description handed to EIP backends. */
package org.fenlario.network.service.eip;

import org.fenlario.header.vm.VmNicInventory;

public class EipStruct {
    private String eipUuid;
    private String vipIp;
    private String hostUuid;
    private VmNicInventory nic;
    private boolean skipArpCheck;

    public String getEipUuid() {
        return eipUuid;
    }

    public void setEipUuid(String eipUuid) {
        this.eipUuid = eipUuid;
    }

    public String getVipIp() {
        return vipIp;
    }

    public void setVipIp(String vipIp) {
        this.vipIp = vipIp;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public VmNicInventory getNic() {
        return nic;
    }

    public void setNic(VmNicInventory nic) {
        this.nic = nic;
    }

    public boolean isSkipArpCheck() {
        return skipArpCheck;
    }

    public void setSkipArpCheck(boolean skipArpCheck) {
        this.skipArpCheck = skipArpCheck;
    }
}
