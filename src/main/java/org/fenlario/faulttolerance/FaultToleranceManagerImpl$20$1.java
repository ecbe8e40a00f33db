/*
 * Handles the reply to a request that creates a fault-tolerance VM for a group. A successful reply
 * needs no follow-up. On failure it schedules a FaultToleranceVmGC retry job for the group, unless
 * one is already pending. The job name is derived from the group uuid, so the existence check and
 * the new job share one key.
 */
package org.fenlario.faulttolerance;

import java.util.concurrent.TimeUnit;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$20$1 extends CloudBusCallBack {
    final FaultToleranceManagerImpl$20 flow;
    private final VmInstanceVO pvm;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    FaultToleranceManagerImpl$20$1(FaultToleranceManagerImpl$20 flow, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        super(backup, backups);
        this.flow = flow;
        this.pvm = pvm;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
    }

    @Override
    public void run(MessageReply reply) {
        if (reply.isSuccess()) {
            return;
        }
        FaultToleranceManagerImpl.logger.debug("Failed to create ft vm");
        String ftVmGCName = FaultToleranceVmGC.getGCName(this.faultToleranceVmGroupVO.getUuid());
        // Looks for a job named after the group uuid that is not yet Done. If one is found,
        // no second job is queued for this group.
        if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, ftVmGCName).notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists()) {
            FaultToleranceManagerImpl.logger.debug(String.format("There is already a FaultToleranceVmGC on Vm[uuid:%s], skip.", this.pvm.getUuid()));
            return;
        }
        FaultToleranceVmGC gc = new FaultToleranceVmGC();
        // The inventory is built from the group record, not from pvm, which appears only in the
        // skip log message.
        gc.vm = VmInstanceInventory.valueOf(this.faultToleranceVmGroupVO);
        gc.NAME = FaultToleranceVmGC.getGCName(this.faultToleranceVmGroupVO.getUuid());
        // FAULT_TOLERANCE_RETRY_DELAY is read as a Long and taken as seconds; a value of 30 runs
        // the job 30 seconds after submission.
        gc.submit(FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_DELAY.value(Long.class), TimeUnit.SECONDS);
    }
}
