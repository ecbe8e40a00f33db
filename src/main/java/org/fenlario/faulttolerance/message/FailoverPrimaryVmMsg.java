/*
 * Request, needing a reply, to fail over a primary VM; it names the primary VM, its secondary VM
 * and a host, each by UUID, and all are null until set.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.NeedReplyMessage;

public class FailoverPrimaryVmMsg extends NeedReplyMessage {
    private String primaryVmInstanceUuid;
    private String secondaryVmInstanceUuid;
    /**
     * Plain field with no default, and the message does not check that any of the three UUIDs is
     * set.
     */
    private String hostUuid;

    public String getPrimaryVmInstanceUuid() {
        return primaryVmInstanceUuid;
    }

    public void setPrimaryVmInstanceUuid(String primaryVmInstanceUuid) {
        this.primaryVmInstanceUuid = primaryVmInstanceUuid;
    }

    public String getSecondaryVmInstanceUuid() {
        return secondaryVmInstanceUuid;
    }

    public void setSecondaryVmInstanceUuid(String secondaryVmInstanceUuid) {
        this.secondaryVmInstanceUuid = secondaryVmInstanceUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }
}
