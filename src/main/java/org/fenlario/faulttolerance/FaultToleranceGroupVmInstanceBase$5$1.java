/*
 * Completion for a root-volume resize that reports the outcome and then lets the task chain
 * continue. success and fail each set the thread context and pass through two nested around
 * advices: the asynchronous-backup advice resumes success_aroundBody2 or fail_aroundBody6, and
 * each of those wraps the real body in the single-call completion advice. Both real bodies fill
 * the captured API event, publish it on the owning base's bus, and call next on the captured
 * chain.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.volume.APIResizeRootVolumeEvent;
import org.fenlario.header.volume.VolumeInventory;

class FaultToleranceGroupVmInstanceBase$5$1 extends ReturnValueCompletion<VolumeInventory> {
    /**
     * This is the owning chain task; its base field supplies the bus that the event is published
     * on.
     */
    final FaultToleranceGroupVmInstanceBase$5 task;
    private final APIResizeRootVolumeEvent evt;
    private final SyncTaskChain chain;

    FaultToleranceGroupVmInstanceBase$5$1(FaultToleranceGroupVmInstanceBase$5 task, AsyncBackup backup, AsyncBackup[] backups, APIResizeRootVolumeEvent evt, SyncTaskChain chain) {
        super(backup, backups);
        this.task = task;
        this.evt = evt;
        this.chain = chain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(VolumeInventory inv) {
        // The thread context is set first, and then the body goes to the backup advice as a
        // closure that holds this completion and the inventory.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new FaultToleranceGroupVmInstanceBase$5$1$AjcClosure3(new Object[]{this, inv}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new FaultToleranceGroupVmInstanceBase$5$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    // Success body, run through the single-call advice closure
    static final void success_aroundBody0(FaultToleranceGroupVmInstanceBase$5$1 self, VolumeInventory inv) {
        // The inventory is stored in the event before publishing, so subscribers receive the
        // resized volume with it.
        self.evt.setInventory(inv);
        self.task.base.bus.publish(self.evt);
        // Both outcome bodies end with this call, and only after the event has been published.
        self.chain.next();
    }

    // Wraps the success body in the single-call advice
    static final void success_aroundBody2(FaultToleranceGroupVmInstanceBase$5$1 self, VolumeInventory inv) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new FaultToleranceGroupVmInstanceBase$5$1$AjcClosure1(new Object[]{self, inv}));
    }

    // Failure body, run through the single-call advice closure
    static final void fail_aroundBody4(FaultToleranceGroupVmInstanceBase$5$1 self, ErrorCode errorCode) {
        // Failure mirrors success: the event carries the error instead of an inventory, and it is
        // still published before the chain moves on.
        self.evt.setError(errorCode);
        self.task.base.bus.publish(self.evt);
        self.chain.next();
    }

    // Wraps the failure body in the single-call advice
    static final void fail_aroundBody6(FaultToleranceGroupVmInstanceBase$5$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new FaultToleranceGroupVmInstanceBase$5$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
