/*
 * Handles the reply to the stop message sent by StopFtVmGroupFlow. run sets the thread context,
 * then hands a StopFtVmGroupReplyClosure holding itself and the reply to the async-backup around
 * advice, which reaches handleReply. A failed reply fails the trigger with the reply's error.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class StopFtVmGroupCallBack extends CloudBusCallBack {
    private final FlowTrigger trigger;
    final StopFtVmGroupFlow flow;

    StopFtVmGroupCallBack(StopFtVmGroupFlow fromFlow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = fromFlow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the reply handler runs inside the async backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new StopFtVmGroupReplyClosure(new Object[]{this, reply}));
    }

    static final void handleReply(StopFtVmGroupCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        // Set before next() so that, if a later step fails, this flow's rollback sees stopped as
        // true and restores the group.
        callBack.flow.stopped = true;
        callBack.trigger.next();
    }
}
