/* Stand-in for the server's APIStartVmInstanceMsg: API call that starts a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIStartVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
