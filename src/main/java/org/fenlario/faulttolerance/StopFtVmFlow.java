/*
 * Runs as one step of a workflow. run sends a stop for the secondary over the bus and lets
 * StopFtVmCallBack advance the trigger and set stopped. rollback reads that flag and the primary's
 * host to decide whether to ask that host's fault tolerance service to start the pair again.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

/**
 * Stops the group's secondary VM, the counterpart of StartFtVmFlow. Rollback asks for the
 * secondary to be started again, but only if this flow's stop was confirmed.
 */
class StopFtVmFlow implements Flow {
    String __name__ = "stop-ft-vm";

    final FaultToleranceGroupVmFactory factory;
    private final VmInstanceSpec spec;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    /**
     * Set by StopFtVmCallBack after a successful stop.
     */
    boolean stopped = false;

    StopFtVmFlow(FaultToleranceGroupVmFactory factory, VmInstanceSpec spec, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        this.factory = factory;
        this.spec = spec;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
    }

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        // A group without a secondary has nothing to stop.
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            trigger.next();
            return;
        }

        StopVmInstanceMsg smsg = new StopVmInstanceMsg();
        smsg.setVmInstanceUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
        // Copies the spec's gc-on-stop-failure setting onto the request.
        smsg.setGcOnFailure(spec.isGcOnStopFailure());
        // Routes the stop to the service instance that owns the secondary's uuid.
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
        // The callback gets this flow, so it can set stopped, and the trigger. run returns at
        // once, and the workflow waits for the callback before it moves on.
        factory.bus.send(smsg, new StopFtVmCallBack(this, trigger, new AsyncBackup[0], trigger));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Reads the primary's host from the database. A null result ends the rollback early, just
        // as an unconfirmed stop does.
        String hostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid)
                .eq(ResourceVO_.uuid, faultToleranceVmGroupVO.getPrimaryVmInstanceUuid()).findValue();
        // Nothing to restart when the stop never happened or the primary has no host to pair with.
        if (!stopped || hostUuid == null) {
            trigger.rollback();
            return;
        }

        StartFaultToleranceVmMsg smsg = new StartFaultToleranceVmMsg();
        smsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
        smsg.setSecondaryVmInstanceUuid(faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
        // Routed by host uuid, so the restart goes to the fault tolerance service that handles the
        // primary's host.
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "fault.tolerance", hostUuid);
        // Not awaited: the restart is the fault tolerance service's job.
        factory.bus.send(smsg);
        // Called right after the send, so the rollback chain goes on whether or not the restart
        // later succeeds.
        trigger.rollback();
    }
}
