/* Stand-in for the server's APIDetachL3NetworkFromVmMsg: API call that removes a NIC from a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIDetachL3NetworkFromVmMsg extends APIMessage implements VmInstanceMessage {
    private String vmNicUuid;
    private String vmInstanceUuid;

    public String getVmNicUuid() {
        return vmNicUuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }
}
