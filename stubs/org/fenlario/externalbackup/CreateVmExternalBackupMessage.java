/* Stand-in for the server's message that backs up one VM externally. */
package org.fenlario.externalbackup;

import org.fenlario.header.message.NeedReplyMessage;

public class CreateVmExternalBackupMessage extends NeedReplyMessage {
    private String vmInstanceUuid;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
