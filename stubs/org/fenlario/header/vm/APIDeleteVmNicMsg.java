/* Stand-in for the server's APIDeleteVmNicMsg: API call that deletes a NIC (uuid) of a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIDeleteVmNicMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String vmInstanceUuid;

    public String getUuid() {
        return uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }
}
