/*
 * Request, needing a reply, to start fault tolerance for a primary VM and its secondary VM, each
 * named by UUID, with a flag to skip primary VM configuration.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.SkipVmTracer;
import org.fenlario.header.vm.VmInstanceMessage;

@SkipVmTracer(replyClass = StartFaultToleranceVmReply.class)
public class StartFaultToleranceVmMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String primaryVmInstanceUuid;
    /**
     * Unlike the create message, this UUID has no default and stays null until set.
     */
    private String secondaryVmInstanceUuid;
    private boolean skipPrimaryVmConfig;

    public String getPrimaryVmInstanceUuid() {
        return primaryVmInstanceUuid;
    }

    public void setPrimaryVmInstanceUuid(String primaryVmInstanceUuid) {
        this.primaryVmInstanceUuid = primaryVmInstanceUuid;
    }

    public boolean isSkipPrimaryVmConfig() {
        return skipPrimaryVmConfig;
    }

    public void setSkipPrimaryVmConfig(boolean skipPrimaryVmConfig) {
        this.skipPrimaryVmConfig = skipPrimaryVmConfig;
    }

    /**
     * Routes by the secondary UUID, so it returns null when the sender has not set one.
     */
    @Override
    public String getVmInstanceUuid() {
        return secondaryVmInstanceUuid;
    }

    public String getSecondaryVmInstanceUuid() {
        return secondaryVmInstanceUuid;
    }

    public void setSecondaryVmInstanceUuid(String secondaryVmInstanceUuid) {
        this.secondaryVmInstanceUuid = secondaryVmInstanceUuid;
    }


}
