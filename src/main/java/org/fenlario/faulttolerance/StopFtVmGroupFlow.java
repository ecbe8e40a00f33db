/*
 * Workflow step that stops the VM whose uuid is the group's uuid and, on rollback, restores the
 * group's recorded state. run sends a StopVmInstanceMsg; StopFtVmGroupCallBack sets stopped on
 * success, then advances. rollback just continues unless stopped is true and the group can still
 * be found; then it writes back originState and sends a ChangeFaultToleranceVmStatusMsg for the
 * primary VM without awaiting a reply.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceState;

class StopFtVmGroupFlow implements Flow {
    String __name__;

    private final FaultToleranceVmGroupVO group;
    boolean stopped;
    /**
     * Captured at construction, before any stop, so rollback restores the state the group had when
     * the flow was built.
     */
    VmInstanceState originState;

    final FaultToleranceGroupVmFactory factory;

    StopFtVmGroupFlow(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO vo) {
        this.factory = factory;
        this.group = vo;
        this.__name__ = String.format("stop-ft-vm-group-%s", vo.getUuid());
        stopped = false;
        originState = vo.getState();
    }

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        StopVmInstanceMsg smsg = new StopVmInstanceMsg();
        smsg.setVmInstanceUuid(group.getUuid());
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
        // The trigger is passed both as the callback's single AsyncBackup, with an empty backups
        // array, and as the trigger it advances.
        factory.bus.send(smsg, new StopFtVmGroupCallBack(this, trigger, new AsyncBackup[0], trigger));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        FaultToleranceGroupVmFactory.logger.debug(String.format("vm origin state is %s", originState.toString()));
        FaultToleranceGroupVmFactory.logger.debug(String.format("vm has been stopped: %s", stopped));

        if (!stopped) {
            trigger.rollback();
            return;
        }

        // Reloads the group by VM uuid rather than using the held copy; if it has been removed
        // meanwhile there is nothing to restore.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(group.getUuid());
        if (faultToleranceVmGroupVO == null) {
            trigger.rollback();
            return;
        }

        faultToleranceVmGroupVO.setState(originState);
        factory.dbf.updateAndRefresh(faultToleranceVmGroupVO);

        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(group.getPrimaryVmInstanceUuid());
        factory.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        factory.bus.send(cmsg);
        trigger.rollback();

    }
}
