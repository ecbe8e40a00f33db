/*
 * Handles the reply to the start request sent by StartFtVmFlow. For any outcome it first removes
 * the group's INHIBIT_FT tag, and on success it advances the trigger. On failure it submits a
 * FaultToleranceVmGC for the primary VM only if no unfinished GC with the same name exists, then
 * fails the trigger with the reply's error. The public run only restores the thread context and
 * passes the work to run_aroundBody0 through a closure.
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
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceSpec;

/**
 * Handles the reply to a start of the secondary fault-tolerance VM. A failed start schedules a retry
 * and fails the flow with the start's error.
 */
class StartFtVmCallBack extends CloudBusCallBack {
    final StartFtVmFlow outerFlow;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    /**
     * The spec's VM inventory is the primary VM. Its uuid names the retry GC, and the inventory
     * itself is handed to that GC.
     */
    private final VmInstanceSpec spec;
    private final FlowTrigger trigger;

StartFtVmCallBack(StartFtVmFlow outerFlow, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGroupVO faultToleranceVmGroupVO, VmInstanceSpec spec, FlowTrigger trigger) { 
        super(backup, backups); this.outerFlow = outerFlow; this.faultToleranceVmGroupVO = faultToleranceVmGroupVO; this.spec = spec; this.trigger = trigger; HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this); }

public void run(final MessageReply reply) {
        // restore the thread context, then run the body inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new StartFtVmCallBackClosure(new Object[] {this, reply})); }

static final void run_aroundBody0(StartFtVmCallBack callBack, MessageReply reply) {
        // The tag is deleted before the success check, so it is removed on both the failure path
        // and the success path.
        FaultToleranceSystemTags.INHIBIT_FT.delete(callBack.faultToleranceVmGroupVO.getUuid());
        if (!reply.isSuccess()) {
            FaultToleranceGroupVmFactory.logger.debug("failed to start ft secondary vm, submit a gc for retry");

            // The GC name is derived from the primary VM's uuid, so repeated failures for the same
            // VM map to one name.
            String gcName = FaultToleranceVmGC.getGCName(callBack.spec.getVmInventory().getUuid());
            // Any record with this name whose status is not Done counts as pending. In that case a
            // retry is already queued or running, and no second GC is submitted.
            if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, gcName).notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists()) {
                FaultToleranceGroupVmFactory.logger.debug(String.format("There is already a FaultToleranceVmGC on Vm[uuid:%s], skip.", callBack.spec.getVmInventory().getUuid()));
            } else {
                FaultToleranceVmGC gc = new FaultToleranceVmGC();
                gc.vm = callBack.spec.getVmInventory();
                gc.NAME = FaultToleranceVmGC.getGCName(callBack.spec.getVmInventory().getUuid());
                // The delay is read from FAULT_TOLERANCE_RETRY_DELAY as a Long and taken as
                // seconds, so a value of 30 schedules the retry 30 seconds after this failure.
                gc.submit(FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_DELAY.value(Long.class), TimeUnit.SECONDS);
            }
            // Both branches end here, so the flow reports the original start error even when a
            // retry has been scheduled.
            callBack.trigger.fail(reply.getError());
            return;
        }

        callBack.trigger.next();
}
}
