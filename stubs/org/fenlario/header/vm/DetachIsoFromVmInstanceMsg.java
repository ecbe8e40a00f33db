/* Stand-in for the server's DetachIsoFromVmInstanceMsg: asks the VM service to detach an ISO. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class DetachIsoFromVmInstanceMsg extends NeedReplyMessage implements VmInstanceMessage {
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
