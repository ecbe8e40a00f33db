/* Stand-in for the server's APIExpungeVmInstanceMsg: API call that expunges a destroyed VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIExpungeVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
