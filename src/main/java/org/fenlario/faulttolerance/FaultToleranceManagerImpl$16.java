/*
 * Bus callback that turns a MessageReply into the outcome of a Completion. run sets the thread
 * context, then hands a closure over itself and the reply to the AsyncBackupAspect around advice.
 * The closure is what calls run_aroundBody0.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;

class FaultToleranceManagerImpl$16
    extends CloudBusCallBack {
    
    final FaultToleranceManagerImpl impl;
    
    private final   Completion completion;
    
    /**
     * The backups go to the CloudBusCallBack constructor, and the thread-context aspect's after
     * advice runs once both fields are set.
     */
    FaultToleranceManagerImpl$16(FaultToleranceManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups,
        Completion completion) {
        super(backup, backups);
        this.impl = impl;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }
    
    public void run(MessageReply reply) {
            SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
            AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$16$AjcClosure1(new Object[] { this, reply }) );
    }
    
     static final void run_aroundBody0(final FaultToleranceManagerImpl$16 callback, MessageReply reply) {
        // Each reply calls exactly one of fail or success; a failed reply passes its own error on
        // unchanged.
        if (!reply.isSuccess()) {
            callback.completion.fail(reply.getError());
            return;
        }
        
        callback.completion.success();
    }
}
