/*
 * Handles the reply to a stop request made for StopFtVmFlow. On failure it fails the flow trigger
 * with the reply's error, and on success it marks the outer flow as stopped and then advances the
 * trigger. The public run restores the thread context and runs the body through a closure.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class StopFtVmCallBack extends CloudBusCallBack {
    final StopFtVmFlow outerFlow;
    private final FlowTrigger trigger;

/**
 * The thread-context advice runs after outerFlow and trigger are both set.
 */
StopFtVmCallBack(StopFtVmFlow outerFlow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) { 
        super(backup, backups); this.outerFlow = outerFlow; this.trigger = trigger; HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this); }

public void run(MessageReply reply) {
        // restore the thread context, then run the body inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new StopFtVmCallBackClosure(new Object[] {this, reply})); }

static final void run_aroundBody0(StopFtVmCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        // The flag is set only on success and before next, so it is already true when the workflow
        // moves on. A failed stop leaves the flag as it was.
        callBack.outerFlow.stopped = true;
        callBack.trigger.next();
}
}
