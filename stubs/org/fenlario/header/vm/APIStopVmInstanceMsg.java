/* Stand-in for the server's APIStopVmInstanceMsg: API call that stops a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIStopVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String type;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
