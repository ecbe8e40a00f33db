/*
 * Handles the reply to the expunge request sent by ExpungeFtVmFlow. A failed reply fails the flow
 * trigger with its error, and a successful one calls next. The public run restores the thread
 * context and runs the static run_aroundBody0 inside the around advice through a closure.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ExpungeFtVmCallBack extends CloudBusCallBack {
    final ExpungeFtVmFlow outerFlow;
    private final FlowTrigger trigger;

/**
 * The HasThreadContextAspect advice runs only after outerFlow and trigger are assigned.
 */
ExpungeFtVmCallBack(ExpungeFtVmFlow outerFlow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) { 
        super(backup, backups); this.outerFlow = outerFlow; this.trigger = trigger; HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this); }

public void run(MessageReply reply) {
        // restore the thread context, then run the body inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ExpungeFtVmCallBackClosure(new Object[] {this, reply})); }

static final void run_aroundBody0(ExpungeFtVmCallBack callBack, MessageReply reply) {
        // Each reply leads to exactly one of fail or next.
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        callBack.trigger.next();
}
}
