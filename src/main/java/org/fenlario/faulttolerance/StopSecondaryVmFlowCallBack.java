/*
 * Handles the reply to a request that stops the secondary vm. run sets the thread context and
 * passes a closure holding this callback and the reply to AsyncBackupAspect. Through
 * StopSecondaryVmFlowCallBackAjcClosure1, the advice reaches run_aroundBody0. A failed stop is
 * only logged at debug level with the secondary vm uuid, and the flow always moves on.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceVO;

class StopSecondaryVmFlowCallBack extends CloudBusCallBack {
    final FaultToleranceManagerImpl$42 flow;
    private final VmInstanceVO svm;

    private final FlowTrigger trigger;

    StopSecondaryVmFlowCallBack(FaultToleranceManagerImpl$42 flow, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO svm, FlowTrigger trigger) {
        super(backup, backups);

        this.flow = flow;
        this.svm = svm;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the callback body runs inside the woven AsyncBackupAspect around advice
    public void run(final MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new StopSecondaryVmFlowCallBackAjcClosure1(new Object[]{this, reply}));
    }

    /**
     * No error reaches the trigger: fail() is never called here, so a failed stop cannot start a
     * rollback of the chain.
     */
    static final void run_aroundBody0(StopSecondaryVmFlowCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            FaultToleranceManagerImpl.logger.debug(String.format("Failed to stop svm[uuid:%s]", callBack.svm.getUuid()));
        }
        callBack.trigger.next();
    }
}
