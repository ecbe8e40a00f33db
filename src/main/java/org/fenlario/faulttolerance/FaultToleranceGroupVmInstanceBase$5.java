/*
 * Chain task that resizes a VM's root volume, keyed by its base's sync thread name. run sets the
 * thread context, then passes through the asynchronous-backup advice and the log-safe advice.
 * After that, run_aroundBody0 calls the base's resizeRootVolume with a new completion that carries
 * the API event and the chain. That completion, not this task, publishes the event and calls next
 * on the chain.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.volume.APIResizeRootVolumeEvent;
import org.fenlario.header.volume.APIResizeRootVolumeMsg;

class FaultToleranceGroupVmInstanceBase$5 extends ChainTask {
    final FaultToleranceGroupVmInstanceBase base;
    private final APIResizeRootVolumeMsg msg;
    private final APIResizeRootVolumeEvent evt;

    FaultToleranceGroupVmInstanceBase$5(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, APIResizeRootVolumeMsg msg, APIResizeRootVolumeEvent evt) {
        super(backup, backups);
        this.base = base;
        this.msg = msg;
        this.evt = evt;
        // The finally block makes the mask-words after advice run even when the thread-context
        // after advice throws.
        try {
            HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
        } finally {
            PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
        }
    }

    public String getName() {
        // For example, a message for VM uuid abc gives the name resize-vm-abc-root-volume, and a
        // null uuid prints as null.
        return String.format("resize-vm-%s-root-volume", this.msg.getVmInstanceUuid());
    }

    public String getSyncSignature() {
        // This returns the base's syncThreadName, so every task built from one base reports the
        // same signature.
        return this.base.syncThreadName;
    }

    public void run(SyncTaskChain chain) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
                new FaultToleranceGroupVmInstanceBase$5$AjcClosure3(new Object[]{this, chain}));
    }

    // Task body, run through the log-safe advice closure
    static final void run_aroundBody0(FaultToleranceGroupVmInstanceBase$5 self, SyncTaskChain chain) {
        FaultToleranceGroupVmInstanceBase.resizeRootVolume(self.base, self.msg,
                new FaultToleranceGroupVmInstanceBase$5$1(self, chain, new AsyncBackup[0], self.evt, chain));
    }

    // Wraps the task body in the log-safe advice
    static final void run_aroundBody2(FaultToleranceGroupVmInstanceBase$5 self, SyncTaskChain chain) {
        LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(self,
                new FaultToleranceGroupVmInstanceBase$5$AjcClosure1(new Object[]{self, chain}));
    }
}
