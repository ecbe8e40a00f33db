/*
 * Exposes the vm uuid through VmInstanceMessage, the interface that vm-targeted messages share,
 * and the sender waits for a reply once the failover has been handled.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.VmInstanceMessage;

/**
 * Internal failover request. The vm uuid may name the group, its primary or its secondary; the
 * handler resolves it to the group.
 */
public class FailoverFaultToleranceVmMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String vmInstanceUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
