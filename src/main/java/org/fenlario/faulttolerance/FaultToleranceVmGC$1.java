/*
 * Handles the reply to the fault tolerance GC message. Thread context aspects are applied when the
 * callback is built and again before it runs. The reply itself is processed inside the async
 * backup around advice, through a closure. A failed reply widens the owning collector's retry
 * interval and then fails the completion, while a successful reply completes it.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.gc.GCCompletion;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class FaultToleranceVmGC$1 extends CloudBusCallBack {
    final FaultToleranceVmGC gc;
    private final GCCompletion completion;

    FaultToleranceVmGC$1(FaultToleranceVmGC gc, AsyncBackup backup, AsyncBackup[] backups, GCCompletion completion) {
        super(backup, backups);
        this.gc = gc;
        this.completion = completion;

        // Captures thread context when the callback is constructed, so that it can be restored
        // when run is called.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(final MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the reply is handled in run_aroundBody0 through the async backup around advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new FaultToleranceVmGC$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(FaultToleranceVmGC$1 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            // The retry interval is widened before the failure is reported, so the next attempt
            // waits longer.
            callback.gc.updateNextTime();
            callback.completion.fail(reply.getError());
            return;
        }
        callback.completion.success();
    }
}
