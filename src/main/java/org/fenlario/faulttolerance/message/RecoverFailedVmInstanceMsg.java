/*
 * Holds the group uuid, the reporting host and which member failed, and expects a reply.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * A member failure report. The vm uuid is the group uuid, the host is the one that reported, and
 * primaryVmFailure tells which side failed.
 */
public class RecoverFailedVmInstanceMsg extends NeedReplyMessage {
    private String vmInstanceUuid;
    private String hostUuid;
    /**
     * A primitive boolean, so a report that never sets it reads as false, which means a secondary
     * failure.
     */
    private boolean primaryVmFailure;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public boolean isPrimaryVmFailure() {
        return primaryVmFailure;
    }

    public void setPrimaryVmFailure(boolean primaryVmFailure) {
        this.primaryVmFailure = primaryVmFailure;
    }
}
