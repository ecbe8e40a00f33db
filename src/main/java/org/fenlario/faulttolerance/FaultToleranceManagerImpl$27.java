/*
 * Chain task that starts the secondary VM of a fault-tolerance group and answers a
 * StartFaultToleranceVmMsg. Its sync signature is keyed by host uuid, so every FT VM operation on
 * one host shares one signature. run sets the thread context and passes through AsyncBackup and
 * LogSafe advice before run_aroundBody0. That body replies at once, calling chain.next, when there
 * is no group, when the secondary is in Created state, or when it is already Running or Paused.
 * Otherwise it marks the group SecondaryVmStarting, saves it, and calls startSecondaryVm with a
 * completion that replies and then calls chain.next.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$27 extends ChainTask {
    final /* synthetic */ FaultToleranceManagerImpl this$0;
    private final String hostUuid;
    private final StartFaultToleranceVmMsg msg;
    private final StartFaultToleranceVmReply reply;

    FaultToleranceManagerImpl$27(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, String hostUuid, StartFaultToleranceVmMsg msg, StartFaultToleranceVmReply reply) {
        super(backup, backups);
        this$0 = manager;
        this.hostUuid = hostUuid;
        this.msg = msg;
        this.reply = reply;
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }

    public String getSyncSignature() {
        return String.format("ft-vm-operation-on-host-%s", this.hostUuid);
    }

    public void run(SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
                new FaultToleranceManagerImpl$27$AjcClosure3(new Object[]{this, chain}));
    }

    public String getName() {
        return String.format("start-ft-vm-for-%s", this.msg.getPrimaryVmInstanceUuid());
    }

    // actual task body, reached through the LogSafe and AsyncBackup advice
    static final void run_aroundBody0(FaultToleranceManagerImpl$27 task, SyncTaskChain chain) {
        // The group is found by the VM uuid in the message, not by the primary uuid that getName
        // shows.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(task.msg.getVmInstanceUuid());
        if (faultToleranceVmGroupVO == null) {
            FaultToleranceManagerImpl.logger.debug("no ft vm group found. reply request success");
            task.this$0.bus.reply(task.msg, task.reply);
            chain.next();
            return;
        }
        VmInstanceVO svm = task.this$0.dbf.findByUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        // A secondary still in Created state is deleted from the database and the request fails;
        // the group row is not updated on this path.
        if (svm.getState() == VmInstanceState.Created) {
            task.this$0.dbf.removeByPrimaryKey(svm.getUuid(), VmInstanceVO.class);
            task.reply.setError(Platform.operr("created svm found, report error for this start secondary vm request", new Object[0]));
            task.this$0.bus.reply(task.msg, task.reply);
            chain.next();
            return;
        }
        // pvm is used only by startSecondaryVm and by the completion below.
        VmInstanceVO pvm = task.this$0.dbf.findByUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        // A secondary that is already Running or Paused counts as started, so the untouched reply
        // reports success.
        if (svm.getState() == VmInstanceState.Running || svm.getState() == VmInstanceState.Paused) {
            task.this$0.bus.reply(task.msg, task.reply);
            chain.next();
            return;
        }
        // The status is saved and the row refreshed before the start, and the refreshed instance
        // is what startSecondaryVm receives.
        faultToleranceVmGroupVO.setStatus(FaultToleranceStatus.SecondaryVmStarting);
        faultToleranceVmGroupVO = task.this$0.dbf.updateAndRefresh(faultToleranceVmGroupVO);
        // No chain.next here: the completion gets the chain and calls next after replying, on both
        // success and fail.
        FaultToleranceManagerImpl.startSecondaryVm(task.this$0, pvm, svm, faultToleranceVmGroupVO, task.msg.isSkipPrimaryVmConfig(),
                new FaultToleranceManagerImpl$27$1(task, chain, new AsyncBackup[0], pvm, task.msg,
                task.reply, chain));
    }

    /**
     * Outer body, reached from run through AjcClosure3; it wraps AjcClosure1 in LogSafe around
     * advice.
     */
    static final void run_aroundBody2(FaultToleranceManagerImpl$27 task, SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task,
                new FaultToleranceManagerImpl$27$AjcClosure1(new Object[]{task, chain}));
    }
}
