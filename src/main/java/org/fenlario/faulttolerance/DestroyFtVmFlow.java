/*
 * Destroys the secondary VM of a fault-tolerance group as one workflow step with no rollback. It
 * reads the deletion policy from the shared flow data and, for some policies, first cleans the
 * group's VM ports. It then sends a destroy request for the secondary VM with the same policy, and
 * DestroyFtVmCallBack fails or advances the trigger.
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
import org.fenlario.header.vm.VmInstanceVO;

class DestroyFtVmFlow extends NoRollbackFlow {
    String __name__ = "destroy-ft-vm";

    final FaultToleranceGroupVmFactory factory;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    private final VmInstanceVO svm;

DestroyFtVmFlow(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO faultToleranceVmGroupVO, VmInstanceVO svm) { super(); this.factory = factory; this.faultToleranceVmGroupVO = faultToleranceVmGroupVO; this.svm = svm; }

public void run(final FlowTrigger trigger, Map data) {
        VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy deletionPolicy = (VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy) data.get(VmInstanceConstant.Params.DeletionPolicy);
        // Ports are cleaned only for the DBOnly, KeepVolume and Direct policies. Any other policy,
        // including a missing entry that reads as null, goes straight to the destroy request.
        if (deletionPolicy == VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.DBOnly
                || deletionPolicy == VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.KeepVolume
                || deletionPolicy == VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct) {
            FaultToleranceGroupVmFactory.logger.debug("shadow vm destroy hook");
            // Cleanup is keyed by the group uuid, not by the secondary VM's uuid.
            factory.cleanFtVmPorts(faultToleranceVmGroupVO.getUuid());
        }
        DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
        dmsg.setVmInstanceUuid(svm.getUuid());
        dmsg.setDeletionPolicy(deletionPolicy);
        factory.bus.makeTargetServiceIdByResourceUuid(dmsg, VmInstanceConstant.SERVICE_ID, dmsg.getVmInstanceUuid());
        // The trigger is passed both as the backup and as the trigger to advance. run returns
        // before the reply arrives, and the step completes only through the callback.
        factory.bus.send(dmsg, new DestroyFtVmCallBack(this, trigger, new AsyncBackup[] {}, trigger));
}
}
