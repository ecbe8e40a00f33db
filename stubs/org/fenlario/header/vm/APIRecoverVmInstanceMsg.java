/* Stand-in for the server's APIRecoverVmInstanceMsg: API call that recovers a destroyed VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIRecoverVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
