/* Stand-in for the server's AttachIsoToVmInstanceMsg: asks the VM service to attach an ISO. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class AttachIsoToVmInstanceMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private String isoUuid;
    private boolean skipMigrationCheck;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getIsoUuid() {
        return isoUuid;
    }

    public void setIsoUuid(String isoUuid) {
        this.isoUuid = isoUuid;
    }

    public void setSkipMigrationCheck(boolean skipMigrationCheck) {
        this.skipMigrationCheck = skipMigrationCheck;
    }
}
