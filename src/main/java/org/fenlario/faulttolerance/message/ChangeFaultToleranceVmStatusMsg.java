package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Only the primary VM uuid is carried; nothing in this message names the secondary VM.
 */
public class ChangeFaultToleranceVmStatusMsg extends NeedReplyMessage {
    private String primaryVmInstanceUuid;

    public String getPrimaryVmInstanceUuid() {
        return primaryVmInstanceUuid;
    }

    public void setPrimaryVmInstanceUuid(String primaryVmInstanceUuid) {
        this.primaryVmInstanceUuid = primaryVmInstanceUuid;
    }
}
