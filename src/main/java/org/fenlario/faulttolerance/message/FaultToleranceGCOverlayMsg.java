/*
 * Its vm uuid must name the primary, because that is the queue the wrapped start or create waits
 * on. The inner message is still delivered to its own target.
 */
package org.fenlario.faulttolerance.message;

import org.fenlario.header.message.OverlayMessage;
import org.fenlario.header.vm.VmInstanceMessage;

/**
 * Wraps a start or create request for the secondary so it runs while the primary vm's queue
 * is held. The inner message keeps its own routing.
 */
public class FaultToleranceGCOverlayMsg extends OverlayMessage implements VmInstanceMessage {
    private String vmInstanceUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
