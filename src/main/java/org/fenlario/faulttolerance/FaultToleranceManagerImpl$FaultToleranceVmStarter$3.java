/*
 * A flow step of the fault tolerance VM starter that sends a wait-ready command to the agent on
 * the secondary VM's host. It leaves the flow to
 * FaultToleranceManagerImpl$FaultToleranceVmStarter$3$1, which receives the trigger. It reads
 * secondaryVm from the starter object, so that field must be set, with a host UUID, before the
 * step runs.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;

/**
 * Waits until the secondary VM reports ready. This is a NoRollbackFlow, so a later failure leaves
 * nothing here to undo.
 */
class FaultToleranceManagerImpl$FaultToleranceVmStarter$3 extends NoRollbackFlow {
    String __name__ = "wait-colo-secondary-ready";
    final FaultToleranceManagerImpl manager;
    final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

    FaultToleranceManagerImpl$FaultToleranceVmStarter$3(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl.FaultToleranceVmStarter starter) {
        this.manager = manager;
        this.starter = starter;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        FaultToleranceManagerImpl.WaitColoVmReadyCmd cmd = new FaultToleranceManagerImpl.WaitColoVmReadyCmd();
        // The VM and host UUIDs both come from starter.secondaryVm, so the command and the message
        // always name the same host.
        cmd.setVmInstanceUuid(starter.secondaryVm.getUuid());
        cmd.setHostUuid(starter.secondaryVm.getHostUuid());
        // The timeout is read from global config on every run, so a changed value applies to the
        // next start.
        cmd.setColoCheckTimeout(FaultToleranceGlobalConfig.FAULT_TOLERANCE_SECONDARY_READY_INTERVAL.value(Long.class));

        KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(starter.secondaryVm.getHostUuid());
        msg.setCommand(cmd);
        msg.setNoStatusCheck(true);
        msg.setPath(FaultToleranceManagerImpl.WAIT_COLO_VM_READY_PATH);
        // Routed by host UUID to the host service that owns that host.
        manager.bus.makeTargetServiceIdByResourceUuid(msg, "host", msg.getHostUuid());
        // The callback checks both the bus reply and the agent response.
        manager.bus.send(msg, new FaultToleranceManagerImpl$FaultToleranceVmStarter$3$1(this, trigger, new AsyncBackup[0], trigger));

    }
}
