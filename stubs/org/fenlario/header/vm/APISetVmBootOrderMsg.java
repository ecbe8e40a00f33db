/* Stand-in for the server's APISetVmBootOrderMsg: API call that sets the boot order of a VM. */
package org.fenlario.header.vm;

import java.util.List;

import org.fenlario.header.message.APIMessage;

public class APISetVmBootOrderMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private List<String> bootOrder;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBootOrder(List<String> bootOrder) {
        this.bootOrder = bootOrder;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
