/* Stand-in for the server's APIStopVmInstanceMsg: API call that stops a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIStopVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String type;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
