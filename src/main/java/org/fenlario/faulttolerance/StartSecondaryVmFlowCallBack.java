/*
 * Handles the reply to a vm start request made for the primary vm's fault-tolerance group. As in
 * the other callbacks, run sets the thread context and hands a closure to AsyncBackupAspect, which
 * reaches run_aroundBody0. On failure, it schedules a FaultToleranceVmGC for the group after the
 * configured retry delay, unless a GC with the same name is still pending. In every case the flow
 * moves on, so a failed start never fails the chain.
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
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;

class StartSecondaryVmFlowCallBack extends CloudBusCallBack {
    final FaultToleranceManagerImpl$43 flow;
    private final VmInstanceVO pvm;

    private final FlowTrigger trigger;

    StartSecondaryVmFlowCallBack(FaultToleranceManagerImpl$43 flow, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, FlowTrigger trigger) {
        super(backup, backups);

        this.flow = flow;
        this.pvm = pvm;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // the callback body runs inside the woven AsyncBackupAspect around advice
    public void run(final MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new StartSecondaryVmFlowCallBackAjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(StartSecondaryVmFlowCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            // The group is found through the primary vm uuid, and the group uuid keys the GC name,
            // so the pending check below is made per group.
            FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(callBack.pvm.getUuid());
            String gcName = FaultToleranceVmGC.getGCName(group.getUuid());
            // Any GC with that name whose status is not Done counts as pending. For example, one
            // left in a non-Done state by an earlier failure sends this branch to log, call next()
            // and return.
            if (Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, gcName)
                    .notEq(GarbageCollectorVO_.status, GCStatus.Done).isExists()) {
                FaultToleranceManagerImpl.logger.debug(String.format("There is already a FaultToleranceVmGC on Vm[uuid:%s], skip.", callBack.pvm.getUuid()));
                callBack.trigger.next();
                return;
            }
            FaultToleranceVmGC gc = new FaultToleranceVmGC();
            // The GC's vm is built from the group, not from the primary vm record.
            gc.vm = VmInstanceInventory.valueOf(group);
            gc.NAME = FaultToleranceVmGC.getGCName(group.getUuid());
            // The delay is read from global config as a Long and used as seconds. A config value
            // of 30 submits the GC with a 30-second delay.
            gc.submit(FaultToleranceGlobalConfig.FAULT_TOLERANCE_RETRY_DELAY.value(Long.class), TimeUnit.SECONDS);
        }
        // This line is reached on success and after a submit. The early return above calls next()
        // itself, so next() runs once per reply.
        callBack.trigger.next();
    }
}
