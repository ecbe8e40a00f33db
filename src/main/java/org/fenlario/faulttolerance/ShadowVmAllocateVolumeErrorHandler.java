/*
 * When the inner chain of ShadowVmAllocateVolumeFlow fails, passes its error code unchanged to the
 * outer trigger, so the enclosing workflow fails with the same error. The flow data is ignored.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ShadowVmAllocateVolumeErrorHandler extends FlowErrorHandler {
    final ShadowVmAllocateVolumeFlow volumeFlow;
    private final FlowTrigger trigger;

    ShadowVmAllocateVolumeErrorHandler(ShadowVmAllocateVolumeFlow volumeFlow, FlowTrigger trigger) {
        super(trigger);
        this.volumeFlow = volumeFlow;
        this.trigger = trigger;
    }

    @Override
    public void handle(ErrorCode errCode, Map data) {
        trigger.fail(errCode);
    }
}
