/* Stand-in for the server's APIAttachEipMsg: API call that attaches an EIP (its VIP address) to a VM NIC. */
package org.fenlario.network.service.eip;

import org.fenlario.header.message.APIMessage;

public class APIAttachEipMsg extends APIMessage {
    private String eipUuid;
    private String vipIp;
    private String vmNicUuid;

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

    public String getVmNicUuid() {
        return vmNicUuid;
    }

    public void setVmNicUuid(String vmNicUuid) {
        this.vmNicUuid = vmNicUuid;
    }
}
