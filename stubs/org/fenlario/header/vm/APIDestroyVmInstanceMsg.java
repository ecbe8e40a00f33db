/* Stand-in for the server's APIDestroyVmInstanceMsg: API call that destroys a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIDestroyVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
