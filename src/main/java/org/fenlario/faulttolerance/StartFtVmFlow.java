/*
 * Starts fault tolerance for a group as a workflow step with no rollback. It builds a start
 * request naming the primary VM from the spec and the group's secondary VM. It then looks up the
 * host recorded for the primary VM and sends the request to the fault.tolerance service on that
 * host, and StartFtVmCallBack handles the reply.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

class StartFtVmFlow extends NoRollbackFlow {
    String __name__ = "start-ft-vm";

    final FaultToleranceGroupVmFactory factory;
    private final VmInstanceSpec spec;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

StartFtVmFlow(FaultToleranceGroupVmFactory factory, VmInstanceSpec spec, FaultToleranceVmGroupVO faultToleranceVmGroupVO) { super(); this.factory = factory; this.spec = spec; this.faultToleranceVmGroupVO = faultToleranceVmGroupVO; }

public void run(final FlowTrigger trigger, Map data) {
        StartFaultToleranceVmMsg smsg = new StartFaultToleranceVmMsg();
        smsg.setPrimaryVmInstanceUuid(spec.getVmInventory().getUuid());
        smsg.setSecondaryVmInstanceUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
        // The host is read from the database when the step runs, not from the spec.
        String hostUuid = Q.New(VmInstanceVO.class)
                .select(VmInstanceAO_.hostUuid)
                .eq(ResourceVO_.uuid, smsg.getPrimaryVmInstanceUuid())
                .findValue();
        // With no host there is nowhere to route the message, so the step fails with an operation
        // error and sends no request.
        if (hostUuid == null) {
            FaultToleranceGroupVmFactory.logger.debug("failed to get hostUuid of primary vm, report a failure");
            trigger.fail(Platform.operr("could not get hostUuid of primary vm[uuid:%s]", smsg.getPrimaryVmInstanceUuid()));
            return;
        }
        // The request is routed by host uuid, whereas the destroy and expunge steps route by a VM
        // or group uuid.
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "fault.tolerance", hostUuid);
        // The callback receives the group and the spec so that it can clear the group's tag and
        // name a retry GC after the primary VM.
        factory.bus.send(smsg, new StartFtVmCallBack(this, trigger, new AsyncBackup[] {}, faultToleranceVmGroupVO, spec, trigger));
}
}
