/* Stand-in for the server's APIRebootVmInstanceMsg: API call that reboots a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIRebootVmInstanceMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
