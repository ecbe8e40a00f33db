/* Stand-in for the server's APIDeleteVmConsolePasswordMsg: API call that removes the console password of a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIDeleteVmConsolePasswordMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
