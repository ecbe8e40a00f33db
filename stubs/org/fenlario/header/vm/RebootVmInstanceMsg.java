/* Stand-in for the server's RebootVmInstanceMsg: asks the VM service to reboot a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class RebootVmInstanceMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private boolean useBootMenu;
    private String bootIsoTemporarilyUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public void setUseBootMenu(boolean useBootMenu) {
        this.useBootMenu = useBootMenu;
    }

    public void setBootIsoTemporarilyUuid(String bootIsoTemporarilyUuid) {
        this.bootIsoTemporarilyUuid = bootIsoTemporarilyUuid;
    }
}
