/* Stand-in for the server's VmInstanceDeletionMsg: asks the VM service to delete a VM by a named policy. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class VmInstanceDeletionMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private String deletionPolicy;
    private boolean additionalFlowRequested;
    private boolean forceDelete;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getDeletionPolicy() {
        return deletionPolicy;
    }

    public void setDeletionPolicy(String deletionPolicy) {
        this.deletionPolicy = deletionPolicy;
    }

    public void setAdditionalFlowRequested(boolean additionalFlowRequested) {
        this.additionalFlowRequested = additionalFlowRequested;
    }

    public boolean isForceDelete() {
        return forceDelete;
    }

    public void setForceDelete(boolean forceDelete) {
        this.forceDelete = forceDelete;
    }
}
