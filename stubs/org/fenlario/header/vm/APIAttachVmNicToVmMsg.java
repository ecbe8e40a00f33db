/* Stand-in for the server's APIAttachVmNicToVmMsg: API call that attaches an existing NIC to a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIAttachVmNicToVmMsg extends APIMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private String vmNicUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public String getVmNicUuid() {
        return vmNicUuid;
    }
}
