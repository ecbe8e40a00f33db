/*
 * Queues a VM start as a chain task under the base's shared syncThreadName, with a task name that
 * includes the VM uuid, for example start-vm-<uuid>. run goes through three layers in order: the
 * thread-context before advice, the async-backup around advice through AjcClosure3, and the
 * log-safe around advice through AjcClosure1. Only after all three does it call startVm with the
 * message and the chain. The chain is handed only to startVm, so moving the chain on is left to
 * startVm.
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
import org.fenlario.header.vm.StartVmInstanceMsg;

class FaultToleranceGroupVmInstanceBase$20 extends ChainTask {
    final FaultToleranceGroupVmInstanceBase this$0;
    private final StartVmInstanceMsg msg;

    @Override
    public String getName() {
        // Reads self at call time, so the name reflects whatever VM self holds when the name is
        // requested.
        return String.format("start-vm-%s", this.this$0.self.getUuid());
    }

    @Override
    public String getSyncSignature() {
        return this.this$0.syncThreadName;
    }

    @Override
    public void run(SyncTaskChain chain) {
        // the body runs inside the thread-context, async-backup and log-safe advice
        SetThreadContextAspect.aspectOf()
                .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(
                        this);
        AsyncBackupAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(
                        this,
                        new FaultToleranceGroupVmInstanceBase$20$AjcClosure3(
                                new Object[] { this, chain }));
    }

    static final void run_aroundBody0(
            FaultToleranceGroupVmInstanceBase$20 task, SyncTaskChain chain) {
        task.this$0.startVm(task.msg, chain);
    }

    static final void run_aroundBody2(
            FaultToleranceGroupVmInstanceBase$20 task, SyncTaskChain chain) {
        LogSafeAspect.aspectOf()
                .ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(
                        task,
                        new FaultToleranceGroupVmInstanceBase$20$AjcClosure1(
                                new Object[] { task, chain }));
    }

    FaultToleranceGroupVmInstanceBase$20(
            FaultToleranceGroupVmInstanceBase base,
            AsyncBackup backup, AsyncBackup[] backups,
            StartVmInstanceMsg msg) {
        super(backup, backups);
        this.this$0 = base;
        this.msg = msg;
        // The finally block makes the mask-words after advice run even if the thread-context after
        // advice throws.
        try {
            HasThreadContextAspect.aspectOf()
                    .ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(
                            this);
        } finally {
            PassMaskWordsAspect.aspectOf()
                    .ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(
                            this);
        }
    }
}
