/* Stand-in for the server's APISetVmQgaMsg: API call that turns the guest agent of a VM on or off. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APISetVmQgaMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private boolean enable;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
