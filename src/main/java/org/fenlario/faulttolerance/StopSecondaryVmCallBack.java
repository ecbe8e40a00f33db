/*
 * Handles the reply to the stop message sent by StopSecondaryVmFlow. run sets the thread context,
 * then passes a StopSecondaryVmReplyClosure carrying itself and the reply to the async-backup
 * around advice, which reaches handleReply. Unlike the group callback it records nothing on its
 * flow: failure fails the trigger with the reply's error, success just calls next.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class StopSecondaryVmCallBack extends CloudBusCallBack {
    private final FlowTrigger trigger;
    final StopSecondaryVmFlow flow;

    StopSecondaryVmCallBack(StopSecondaryVmFlow fromFlow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = fromFlow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the reply handler runs inside the async backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new StopSecondaryVmReplyClosure(new Object[]{this, reply}));
    }

    static final void handleReply(StopSecondaryVmCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        callBack.trigger.next();
    }
}
