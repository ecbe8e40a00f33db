/*
 * Turns a bus reply into a flow decision: on failure the trigger fails with the reply's error, and
 * on success the flow moves to its next step. Unlike the sibling callbacks, it holds only the
 * trigger and no owning flow. run applies the thread-context advice, then calls handleReply
 * through the async backup around-advice.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class SecondaryVmStarterCallback extends CloudBusCallBack  {
    private final FlowTrigger trigger;

    SecondaryVmStarterCallback(AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // sets the thread context, then runs handleReply inside the async backup advice
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new SecondaryVmStarterCallbackAjcClosure1(new Object[]{this, reply}));
    }

    /**
     * Nothing in the reply is read beyond its success flag and, on failure, its error.
     */
    static final  void handleReply(SecondaryVmStarterCallback callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
            return;
        }

        callback.trigger.next();
    }

}
