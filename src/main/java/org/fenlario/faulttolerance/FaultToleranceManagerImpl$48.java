/*
 * Flow step that starts the secondary VM of a fault-tolerance pair in a paused state on any host
 * except the one running the primary VM. The reply goes to the $48$1 callback together with the
 * shared starter and the host port reference. Rollback asks the vmInstance service to stop the
 * secondary VM and then continues the rollback without waiting for that stop to finish.
 */
package org.fenlario.faulttolerance;

import java.util.Collections;
import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.StartVmInstanceMsg;
import org.fenlario.header.vm.StopVmInstanceMsg;

class FaultToleranceManagerImpl$48 implements Flow {

    @Override
    public void run(FlowTrigger trigger, Map data) {
        StartVmInstanceMsg msg = new StartVmInstanceMsg();
        msg.setVmInstanceUuid(starter.secondaryVm.getUuid());
        // Excluding the primary's host keeps the two VMs of the pair on different hosts.
        msg.setAvoidHostUuids(Collections.singletonList(starter.primaryVm.getHostUuid()));
        msg.setStartPaused(true);
        manager.bus.makeTargetServiceIdByResourceUuid(msg, "vmInstance", msg.getVmInstanceUuid());

        manager.bus.send(msg, new FaultToleranceManagerImpl$48$1(this, trigger, new AsyncBackup[0], trigger, starter, ref));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        StopVmInstanceMsg smsg = new StopVmInstanceMsg();
        smsg.setVmInstanceUuid(starter.secondaryVm.getUuid());
        manager.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
        // Sent without a callback, so the result of the stop is not checked before rollback goes
        // on.
        manager.bus.send(smsg);

        trigger.rollback();
    }

    /**
     * Both fields hold the same manager instance, set together in the constructor.
     */
    final FaultToleranceManagerImpl manager, this$0;

    final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;
    private final FaultToleranceVmInstanceGroupHostPortRefVO ref;

    FaultToleranceManagerImpl$48(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl.FaultToleranceVmStarter starter, FaultToleranceVmInstanceGroupHostPortRefVO ref) {
        this.manager = this.this$0 = manager;
        this.starter = starter;
        this.ref = ref;
    }

}
