/*
 * Queues recovery of a failed VM instance in one fault-tolerance group as a ChainTask and answers
 * the RecoverFailedVmInstanceMsg. The sync signature and the deduplicate string are both built
 * from the group uuid, so every task for the same group yields the same two strings. run sets the
 * thread context and then goes through AsyncBackup and LogSafe around advice before
 * run_aroundBody0 hands the message to recoverAfterFailover, with a completion that holds the
 * reply and the chain.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceMsg;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class FaultToleranceManagerImpl$26 extends ChainTask {
    final /* synthetic */ FaultToleranceManagerImpl this$0;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    private final RecoverFailedVmInstanceMsg msg;

    FaultToleranceManagerImpl$26(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGroupVO faultToleranceVmGroupVO, RecoverFailedVmInstanceMsg msg) {
        super(backup, backups);
        this$0 = manager;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
        this.msg = msg;
        // The PassMaskWords after-advice sits in finally, so it still runs if the HasThreadContext
        // advice throws.
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }

    public String getSyncSignature() {
        return String.format("recover-failed-vm-instance-%s", this.faultToleranceVmGroupVO.getUuid());
    }

    /**
     * Caps pending tasks at one; exceedMaxPendingCallback answers a request over that limit with a
     * fresh reply on which nothing sets an error.
     */
    protected int getMaxPendingTasks() {
        return 1;
    }

    protected void exceedMaxPendingCallback() {
        RecoverFailedVmInstanceReply reply = new RecoverFailedVmInstanceReply();
        this.this$0.bus.reply(this.msg, reply);
    }

    protected String getDeduplicateString() {
        return String.format("recover-failed-vm-instance-%s", this.faultToleranceVmGroupVO.getUuid());
    }

    public void run(SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
                new FaultToleranceManagerImpl$26$AjcClosure3(new Object[]{this, chain}));
    }

    public String getName() {
        return "recover-failed-vm-instance";
    }

    // actual task body, reached through the LogSafe and AsyncBackup advice
    static final void run_aroundBody0(FaultToleranceManagerImpl$26 task, SyncTaskChain chain) {
        RecoverFailedVmInstanceReply recoverFailedVmInstanceReply = new RecoverFailedVmInstanceReply();
        // This body never calls chain.next and passes chain to the completion, so advancing the
        // chain rests with that completion.
        FaultToleranceManagerImpl.recoverAfterFailover(task.this$0, task.msg,
                new FaultToleranceManagerImpl$26$1(task, chain, new AsyncBackup[0], task.msg,
                recoverFailedVmInstanceReply, chain));
    }

    /**
     * Outer body, reached from run through AjcClosure3; it wraps AjcClosure1 in LogSafe around
     * advice.
     */
    static final void run_aroundBody2(FaultToleranceManagerImpl$26 task, SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task,
                new FaultToleranceManagerImpl$26$AjcClosure1(new Object[]{task, chain}));
    }
}
