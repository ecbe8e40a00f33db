/*
 * A no-rollback flow step that asks the fault tolerance service to create a new secondary VM for
 * the group's primary VM. The request is routed by the primary's host uuid and sent with a
 * callback that schedules a retry job on failure. The step advances right after sending, without
 * waiting for the reply. It skips creation when the group is missing or the primary has no host.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceManagerImpl$23
extends NoRollbackFlow {
    String __name__ = "create-new-secondary-vm";
    final FaultToleranceManagerImpl manager;
    private final FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle;

    FaultToleranceManagerImpl$23(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.bundle.primaryVmInstanceUuid);
        if (faultToleranceVmGroupVO == null) {
            FaultToleranceManagerImpl.logger.debug(String.format("missing ft vm group for vm %s  skip create new secondary vm", this.bundle.primaryVmInstanceUuid));
            trigger.next();
            return;
        }
        // The primary uuid comes from the group row rather than from the bundle.
        VmInstanceVO pvm = this.manager.dbf.findByUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        CreateFaultToleranceVmMsg cmsg = new CreateFaultToleranceVmMsg();
        cmsg.setPrimaryVmInstanceUuid(pvm.getUuid());
        // Reads only the hostUuid column of the primary VM; a null value is treated as a stopped
        // VM.
        String hostUuid = Q.New(VmInstanceVO.class).select(new SingularAttribute[]{VmInstanceAO_.hostUuid}).eq(ResourceVO_.uuid, cmsg.getPrimaryVmInstanceUuid()).findValue();
        if (hostUuid == null) {
            FaultToleranceManagerImpl.logger.debug("current primary vm is stopped, no need to create fault tolerance secondary vm");
            trigger.next();
            return;
        }
        // Routing is keyed on the host uuid, unlike steps that key on a VM uuid.
        this.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", hostUuid);
        // trigger is passed as the backup argument, and the group row goes to the callback to name
        // the retry job.
        this.manager.bus.send(cmsg, new FaultToleranceManagerImpl$23$1(this, trigger, new AsyncBackup[0], pvm, faultToleranceVmGroupVO));
        // Called right after send, so a later failure reply cannot stop this flow; it only leads
        // to the retry job in the callback.
        trigger.next();
    }
}
