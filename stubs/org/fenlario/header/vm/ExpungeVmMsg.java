/* Stand-in for the server's ExpungeVmMsg: asks the VM service to expunge a destroyed VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class ExpungeVmMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
