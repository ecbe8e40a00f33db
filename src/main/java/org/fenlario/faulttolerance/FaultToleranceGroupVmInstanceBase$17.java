/*
 * Completion for a StartVmInstanceMsg handled inside a sync task chain. On success it replies with
 * the vm's current inventory; on failure it replies with a START_ERROR that wraps the cause.
 * Either way it then calls taskChain.next. Each public entry sets the thread context and passes a
 * closure to the async backup advice. That closure runs a guarded body, which hands the real body
 * to the single-call aspect. So the call order is: entry, backup advice, single-call guard, body.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.StartVmInstanceReply;
import org.fenlario.header.vm.VmErrors;
import org.fenlario.header.vm.VmInstanceInventory;

class FaultToleranceGroupVmInstanceBase$17 extends Completion {
    
    final FaultToleranceGroupVmInstanceBase this$0;
    /**
     * The request being answered; each path sends exactly one reply to it.
     */
    private final StartVmInstanceMsg msg;
    /**
     * Every path here replies first and then calls next() on this chain to release it.
     */
    private final SyncTaskChain taskChain;


    FaultToleranceGroupVmInstanceBase$17(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, StartVmInstanceMsg msg, SyncTaskChain taskChain) {
        super(backup, backups);
        this$0 = base;
        this.msg = msg;
        this.taskChain = taskChain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    static final void success_aroundBody0(FaultToleranceGroupVmInstanceBase$17 completion) {
        // The inventory is built from the base's self at reply time, so it shows whatever state
        // the start left on that entity.
        VmInstanceInventory inv = VmInstanceInventory.valueOf(completion.this$0.self);
        StartVmInstanceReply reply = new StartVmInstanceReply();
        reply.setInventory(inv);
        // The reply goes out before next(), so the requester is answered before the chain moves to
        // its next task.
        completion.this$0.bus.reply(completion.msg, reply);

        completion.taskChain.next();
    }

    // guards the success body so that the completion is only called once
    static final void success_aroundBody2(FaultToleranceGroupVmInstanceBase$17 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new FaultToleranceGroupVmInstanceBase$17$AjcClosure1(new Object[]{completion}));
    }

    /**
     * Same reply-then-next order as the success body, so the chain is released on failure too.
     */
    static final void fail_aroundBody4(FaultToleranceGroupVmInstanceBase$17 completion, ErrorCode errorCode) {
        StartVmInstanceReply reply = new StartVmInstanceReply();
        // Wraps the incoming error as START_ERROR, reusing its details as the message and keeping
        // it as the cause, so callers get a start-specific code with the original still attached.
        reply.setError(Platform.err(VmErrors.START_ERROR, errorCode.getDetails()).withCause(errorCode));
        completion.this$0.bus.reply(completion.msg, reply);

        completion.taskChain.next();
    }

    // guards the fail body so that the completion is only called once
    static final void fail_aroundBody6(FaultToleranceGroupVmInstanceBase$17 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new FaultToleranceGroupVmInstanceBase$17$AjcClosure5(new Object[]{completion, errorCode}));
    }

    @Override
    public void success() {
        // Thread context is set before the backup advice runs, so the success body runs with it in
        // place.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new FaultToleranceGroupVmInstanceBase$17$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        // Same layering as success: context first, then backup advice, then the single-call guard
        // around fail_aroundBody4.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new FaultToleranceGroupVmInstanceBase$17$AjcClosure7(new Object[]{this, errorCode}));
    }

}
