/*
 * Callback for recovering a failed VM instance: it replies to the recover message and then
 * advances the sync task chain. Both success and fail go through three layers in order: the
 * thread-context before advice, the async-backup around advice, then the
 * CompletionSingleCallAspect around advice. Each around layer holds a closure that leads to the
 * next static method. For example, success runs AjcClosure3 into success_aroundBody2, which runs
 * AjcClosure1 into success_aroundBody0, where the reply is actually sent.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceMsg;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$26$1 extends Completion {
    final FaultToleranceManagerImpl$26 this$1;
    private final RecoverFailedVmInstanceMsg msg;
    private final RecoverFailedVmInstanceReply reply;
    private final SyncTaskChain chain;

    FaultToleranceManagerImpl$26$1(FaultToleranceManagerImpl$26 outer, AsyncBackup backup, AsyncBackup[] backups, RecoverFailedVmInstanceMsg msg, RecoverFailedVmInstanceReply reply, SyncTaskChain chain) {
        super(backup, backups);
        this.this$1 = outer;
        this.msg = msg;
        this.reply = reply;
        this.chain = chain;
        // Once every field is assigned, the completion registers with the thread-context aspect.
        // success and fail later apply the matching before advice.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new FaultToleranceManagerImpl$26$1$AjcClosure3(
                new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new FaultToleranceManagerImpl$26$1$AjcClosure7(
                new Object[]{this, errorCode}));
    }

    /**
     * On success no error is set on the reply, so the caller receives it without an error. The
     * chain advances only after the reply is sent.
     */
    static final void success_aroundBody0(FaultToleranceManagerImpl$26$1 completion) {
        completion.this$1.this$0.bus.reply(completion.msg, completion.reply);
        completion.chain.next();
    }

    static final void success_aroundBody2(FaultToleranceManagerImpl$26$1 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion, new FaultToleranceManagerImpl$26$1$AjcClosure1(
                new Object[]{completion}));
    }

    /**
     * The error is copied onto the reply before sending. next() follows in both outcomes, so the
     * chain moves on whatever the result.
     */
    static final void fail_aroundBody4(FaultToleranceManagerImpl$26$1 completion, ErrorCode errorCode) {
        completion.reply.setError(errorCode);
        completion.this$1.this$0.bus.reply(completion.msg, completion.reply);
        completion.chain.next();
    }

    static final void fail_aroundBody6(FaultToleranceManagerImpl$26$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion, new FaultToleranceManagerImpl$26$1$AjcClosure5(
                new Object[]{completion, errorCode}));
    }
}
