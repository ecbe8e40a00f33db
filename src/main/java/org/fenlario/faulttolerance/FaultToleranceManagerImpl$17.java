/*
 * Chain task that changes the fault-tolerance status of one primary VM, then replies to the
 * ChangeFaultToleranceVmStatusMsg. run wraps its body in layers: first the thread-context before
 * advice, then the AsyncBackupAspect around advice with a closure reaching run_aroundBody2.
 * run_aroundBody2 hands a second closure to the LogSafeAspect around advice, and that closure
 * reaches run_aroundBody0.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class FaultToleranceManagerImpl$17
    extends ChainTask {
    
    final FaultToleranceManagerImpl impl;
    
    private final   ChangeFaultToleranceVmStatusMsg msg;
    
    private final ChangeFaultToleranceVmStatusReply reply;
    
    /**
     * PassMaskWordsAspect's after advice sits in a finally block, so it runs even if the
     * thread-context advice throws.
     */
    FaultToleranceManagerImpl$17(FaultToleranceManagerImpl impl, AsyncBackup backup, AsyncBackup[] backups,
        ChangeFaultToleranceVmStatusMsg msg, ChangeFaultToleranceVmStatusReply reply) {
        super(backup, backups);
        this.impl = impl;
        this.msg = msg;
        this.reply = reply;
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }
    
    public String getSyncSignature() {
        // Tasks share a signature only when they share a primary VM uuid; e.g. uuid vm1 gives
        // change-ft-vm-vm1-status.
        return String.format("change-ft-vm-%s-status", msg.getPrimaryVmInstanceUuid());
    }
    
    public void run(SyncTaskChain chain) {
            SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
            AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new FaultToleranceManagerImpl$17$AjcClosure3(new Object[] { this, chain }) );
    }
    
    /**
     * Reuses the signature as the task name, so the name is the same per-VM string.
     */
    public String getName() {
        return getSyncSignature();
    }
    
    /**
     * The reply comes with what the message's requests gave. chain.next() comes after the
     * reply, so the next task for this VM starts only after the caller is answered.
     */
    static final void run_aroundBody0(final FaultToleranceManagerImpl$17 task, SyncTaskChain chain) {
        task.impl.changeFaultToleranceVmStatus(task.msg.getPrimaryVmInstanceUuid());
        // Sends the reply object handed to the constructor; this body sets no fields on it.
        task.impl.bus.reply(task.msg, task.reply);
        chain.next();
    }
    
     static final void run_aroundBody2(FaultToleranceManagerImpl$17 task, SyncTaskChain chain) {
        // Only this layer reaches the status change, through the closure that the LogSafeAspect
        // around advice receives.
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task, new FaultToleranceManagerImpl$17$AjcClosure1(new Object[] { task, chain }) );
    }
}
