/* Stand-in for the server's APIDetachIsoFromVmInstanceMsg: API call that detaches an ISO from a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIDetachIsoFromVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private String isoUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getIsoUuid() {
        return isoUuid;
    }

    public void setIsoUuid(String isoUuid) {
        this.isoUuid = isoUuid;
    }
}
