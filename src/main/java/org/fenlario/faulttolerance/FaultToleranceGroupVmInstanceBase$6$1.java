/*
 * Reply callback for the VM deletion message that the destroy flow sends. run sets the thread
 * context and passes the body through the asynchronous-backup advice. run_aroundBody0 then takes
 * one of two paths: it marks the flow's VM as destroyed and advances the trigger, or it logs the
 * uuid and fails the trigger with the reply's error.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmInstanceBase$6$1 extends CloudBusCallBack {
    final FaultToleranceGroupVmInstanceBase$6 flow;
    private final String vmInstanceUuid;
    private final FlowTrigger trigger;

    FaultToleranceGroupVmInstanceBase$6$1(FaultToleranceGroupVmInstanceBase$6 flow, AsyncBackup backup, AsyncBackup[] backups, String vmInstanceUuid, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.vmInstanceUuid = vmInstanceUuid;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new FaultToleranceGroupVmInstanceBase$6$1$AjcClosure1(new Object[]{this, reply}));
    }

    // Callback body, run through the around advice closure
    static final void run_aroundBody0(FaultToleranceGroupVmInstanceBase$6$1 self, MessageReply reply) {
        if (reply.isSuccess()) {
            // The flag is set before next, so a later rollback of this flow knows to reset the
            // VM's state.
            self.flow.vmDestroyed = true;
            self.trigger.next();
            return;
        }
        FaultToleranceGroupVmInstanceBase.logger.debug(String.format("Failed t o destroy vm instance[uuid:%s]", self.vmInstanceUuid));
        // Each reply calls exactly one of next or fail on the trigger.
        self.trigger.fail(reply.getError());
    }
}
