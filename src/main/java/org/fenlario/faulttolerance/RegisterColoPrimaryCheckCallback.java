/*
 * Receives the bus reply to the primary-check registration message and turns it into a flow
 * decision. A failed reply fails the flow trigger with the reply's error, and a successful one
 * advances it with next(). run first applies the thread-context advice, then passes the reply to
 * handleReply through the async backup around-advice.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class RegisterColoPrimaryCheckCallback extends CloudBusCallBack  {
    final RegisterColoPrimaryCheckFlow owner;

    private final FlowTrigger trigger;

    RegisterColoPrimaryCheckCallback(RegisterColoPrimaryCheckFlow owner, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.owner = owner;
        this.trigger = trigger;
        // Runs after both fields are assigned, so the thread-context aspect is handed a fully
        // built callback.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // sets the thread context, then runs handleReply inside the async backup advice
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new RegisterColoPrimaryCheckCallbackAjcClosure1(new Object[]{this, reply}));
    }

    /**
     * Exactly one of fail or next is called for each reply, which ends or continues the flow.
     */
    static final  void handleReply(RegisterColoPrimaryCheckCallback callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
            return;
        }

        callback.trigger.next();
    }

}
