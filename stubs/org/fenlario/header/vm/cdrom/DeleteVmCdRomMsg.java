/* Stand-in for the server's DeleteVmCdRomMsg: asks the VM service to delete a CD-ROM. */
package org.fenlario.header.vm.cdrom;

import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.VmInstanceMessage;

public class DeleteVmCdRomMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private String cdRomUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getCdRomUuid() {
        return cdRomUuid;
    }

    public void setCdRomUuid(String cdRomUuid) {
        this.cdRomUuid = cdRomUuid;
    }
}
