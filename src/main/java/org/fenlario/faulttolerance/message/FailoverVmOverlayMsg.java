/*
 * Adds only a vm uuid to OverlayMessage. That uuid chooses which vm queue is held, so a double
 * wrap needs a different member's uuid in each layer.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.OverlayMessage;
import org.fenlario.header.vm.VmInstanceMessage;

/**
 * Wraps a failover message so it runs while the named vm's queue is held. Wrapped twice, it
 * holds both vms of a group.
 */
public class FailoverVmOverlayMsg extends OverlayMessage implements VmInstanceMessage {
    private String vmInstanceUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
