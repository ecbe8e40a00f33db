/*
 * When the inner chain of ShadowVmAllocateVolumeFlow succeeds, calls next on the outer trigger so
 * the enclosing workflow moves on. The flow data is not used.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowTrigger;

class ShadowVmAllocateVolumeDoneHandler extends FlowDoneHandler {
    final ShadowVmAllocateVolumeFlow volumeFlow;
    private final FlowTrigger trigger;

    ShadowVmAllocateVolumeDoneHandler(ShadowVmAllocateVolumeFlow volumeFlow, FlowTrigger trigger) {
        super(trigger);
        this.volumeFlow = volumeFlow;
        this.trigger = trigger;
    }

    @Override
    public void handle(Map data) {
        trigger.next();
    }
}
