/* Stand-in for the server's APIGetVmInstanceFirstBootDeviceMsg: API call that reads the first boot device of a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APISyncCallMessage;

public class APIGetVmInstanceFirstBootDeviceMsg extends APISyncCallMessage implements VmInstanceMessage {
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
