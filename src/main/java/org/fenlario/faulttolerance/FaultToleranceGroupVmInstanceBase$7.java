/*
 * Done handler for a VM destroy workflow. When the flow finishes, it sends a status-change message
 * for the group's primary VM and then publishes the destroy API event. handle sets the thread
 * context and passes through the asynchronous-backup advice before handle_aroundBody0 runs; the
 * data map it receives is not read.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vm.APIDestroyVmInstanceEvent;

class FaultToleranceGroupVmInstanceBase$7 extends FlowDoneHandler {
    final FaultToleranceGroupVmInstanceBase base;
    /**
     * This group was captured when the handler was built, and only its primary VM uuid is read.
     */
    private final FaultToleranceVmGroupVO finalGroup;
    private final APIDestroyVmInstanceEvent evt;

    FaultToleranceGroupVmInstanceBase$7(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGroupVO finalGroup, APIDestroyVmInstanceEvent evt) {
        super(backup, backups);
        this.base = base;
        this.finalGroup = finalGroup;
        this.evt = evt;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new FaultToleranceGroupVmInstanceBase$7$AjcClosure1(new Object[]{this, data}));
    }

    // Handler body, run through the around advice closure
    static final void handle_aroundBody0(FaultToleranceGroupVmInstanceBase$7 self, Map data) {
        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(self.finalGroup.getPrimaryVmInstanceUuid());
        // This routes the status message by the primary VM's uuid under the fault.tolerance
        // service id.
        self.base.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        // No callback is passed, so this handler ignores any reply, and the event is published
        // immediately after.
        self.base.bus.send(cmsg);
        self.base.bus.publish(self.evt);
    }
}
