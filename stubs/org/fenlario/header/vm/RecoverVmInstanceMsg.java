/* Stand-in for the server's RecoverVmInstanceMsg: asks the VM service to recover a destroyed VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class RecoverVmInstanceMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
