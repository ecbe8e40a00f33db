/*
 * Destroys the fault-tolerance group itself as a workflow step with no rollback. It sends a VM
 * destroy request whose VM uuid is the group's uuid and whose deletion policy comes from the
 * shared flow data. DestroyFtVmGroupCallBack then fails or advances the trigger.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;

class DestroyFtVmGroupFlow extends NoRollbackFlow {
    String __name__ = "destroy-ft-vm-group";

    final FaultToleranceGroupVmFactory factory;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

DestroyFtVmGroupFlow(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO faultToleranceVmGroupVO) { super(); this.factory = factory; this.faultToleranceVmGroupVO = faultToleranceVmGroupVO; }

public void run(final FlowTrigger trigger, Map data) {
        // Unlike DestroyFtVmFlow, this step does no port cleanup for any policy. A missing policy
        // entry is passed on as null.
        VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy deletionPolicy = (VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy) data.get(VmInstanceConstant.Params.DeletionPolicy);
        DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
        dmsg.setVmInstanceUuid(faultToleranceVmGroupVO.getUuid());
        dmsg.setDeletionPolicy(deletionPolicy);
        // The request is routed by the group uuid, the same value that is set as the VM uuid.
        factory.bus.makeTargetServiceIdByResourceUuid(dmsg, VmInstanceConstant.SERVICE_ID, dmsg.getVmInstanceUuid());
        factory.bus.send(dmsg, new DestroyFtVmGroupCallBack(this, trigger, new AsyncBackup[] {}, trigger));
}
}
