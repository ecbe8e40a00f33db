/*
 * Request, needing a reply, to create the secondary VM of a fault-tolerance pair for a given
 * primary VM, with flags to skip primary VM configuration or secondary rollback and to mark that
 * it came from an API message.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.core.Platform;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.SkipVmTracer;
import org.fenlario.header.vm.VmInstanceMessage;

@SkipVmTracer(replyClass = CreateFaultToleranceVmReply.class)
public class CreateFaultToleranceVmMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String primaryVmInstanceUuid;
    private boolean skipPrimaryVmConfig;
    private boolean skipSvmRollBack;
    private boolean fromApiMessage = false;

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

    public boolean isSkipSvmRollBack() {
        return skipSvmRollBack;
    }

    public void setSkipSvmRollBack(boolean skipSvmRollBack) {
        this.skipSvmRollBack = skipSvmRollBack;
    }

    /**
     * Filled with a fresh UUID from Platform.getUuid() when the message is constructed, so each
     * message names a new secondary VM unless a sender overrides it with the setter.
     */
    private String secondaryVmInstanceUuid = Platform.getUuid();

    /**
     * Returns the secondary UUID, not the primary, so VmInstanceMessage handling targets the VM
     * being created.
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

    public boolean isFromApiMessage() {
        return fromApiMessage;
    }

    public void setFromApiMessage(boolean fromApiMessage) {
        this.fromApiMessage = fromApiMessage;
    }
}
