/* Stand-in for the server's APIAttachIsoToVmInstanceMsg: API call that attaches an ISO to a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIAttachIsoToVmInstanceMsg extends APIMessage implements VmInstanceMessage {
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
