/*
 * Callback for the request that creates a new secondary VM. On success it does nothing. On failure
 * it logs and submits a FaultToleranceVmGC job for the group after the configured retry delay,
 * unless a job of that name is already pending. run passes through the thread context and async
 * backup aspects, which then call run_aroundBody0 with the reply.
 */
package org.fenlario.faulttolerance;

import java.util.concurrent.TimeUnit;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$23$1
extends CloudBusCallBack {
    final FaultToleranceManagerImpl$23 flow;
    private final VmInstanceVO pvm;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    FaultToleranceManagerImpl$23$1(FaultToleranceManagerImpl$23 flow, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        super(backup, backups);
        this.flow = flow;
        this.pvm = pvm;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
        // Records the thread context here so that the before advice in run can set it again.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven advice: restore the thread context, then run the body inside the async backup handling
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$23$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(FaultToleranceManagerImpl$23$1 callback, MessageReply reply) {
        // Only failed replies lead to a retry job.
        if (reply.isSuccess()) {
            return;
        }
        FaultToleranceManagerImpl.logger.debug("Failed to create ft vm");
        String ftVmGCName = FaultToleranceVmGC.getGCName(callback.faultToleranceVmGroupVO.getUuid());
        // Skips scheduling when a job named after the group uuid exists and its status is not
        // Done. This keeps a repeated failure from queuing duplicate jobs.
        if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, ftVmGCName).notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists()) {
            FaultToleranceManagerImpl.logger.debug(String.format("There is already a FaultToleranceVmGC on Vm[uuid:%s], skip.", callback.pvm.getUuid()));
            return;
        }
        FaultToleranceVmGC gc = new FaultToleranceVmGC();
        // The inventory is built from the group record; pvm serves only the skip log message.
        gc.vm = VmInstanceInventory.valueOf(callback.faultToleranceVmGroupVO);
        // Uses the same group-uuid name as the existence check above, so a later failure for this
        // group finds this job while it is not Done.
        gc.NAME = FaultToleranceVmGC.getGCName(callback.faultToleranceVmGroupVO.getUuid());
        // FAULT_TOLERANCE_RETRY_DELAY is read as a Long and taken as seconds; a value of 60 runs
        // the job one minute after submission.
        gc.submit(FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_DELAY.value(Long.class), TimeUnit.SECONDS);
    }
}
