/* Stand-in for the server's APISetVmBootModeMsg: API call that sets the boot mode of a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APISetVmBootModeMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String bootMode;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBootMode() {
        return bootMode;
    }

    public void setBootMode(String bootMode) {
        this.bootMode = bootMode;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
