/*
 * Workflow step that stops the group's secondary VM by sending a StopVmInstanceMsg routed to the
 * vmInstance service; StopSecondaryVmCallBack advances or fails the trigger. As a NoRollbackFlow
 * it undoes nothing if a later step fails, so the secondary stays stopped.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.StopVmInstanceMsg;

class StopSecondaryVmFlow extends NoRollbackFlow {

    final FaultToleranceGroupVmFactory factory;

    private final FaultToleranceVmGroupVO group;

    StopSecondaryVmFlow(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO vo) {
        this.factory = factory;
        this.group = vo;
    }


    @Override
    public void run(final FlowTrigger trigger, Map data) {
        StopVmInstanceMsg smsg = new StopVmInstanceMsg();
        smsg.setVmInstanceUuid(group.getSecondaryVmInstanceUuid());
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
        factory.bus.send(smsg, new StopSecondaryVmCallBack(this, trigger, new AsyncBackup[0], trigger));
    }
}
