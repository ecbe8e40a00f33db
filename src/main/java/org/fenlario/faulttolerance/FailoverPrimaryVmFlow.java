/*
 * Builds a nested failover request and sends it on the message bus as one step of a flow chain
 * that never rolls back. The innermost FailoverPrimaryVmMsg names both vms and the host, and its
 * routing comes from the primary vm uuid. That request is wrapped in an overlay addressed to the
 * secondary vm, which is wrapped again in an overlay addressed to the primary vm. The reply goes
 * to FailoverPrimaryVmFlowCallBack, which advances the trigger whatever the outcome.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;
import org.fenlario.faulttolerance.message.FailoverVmOverlayMsg;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceVO;

class FailoverPrimaryVmFlow extends NoRollbackFlow {
    String __name__ = "lock-primary-vm-and-fail-over";

    final FaultToleranceManagerImpl manager;
    private final VmInstanceVO pvm;
    private final VmInstanceVO svm;
    private final RecoverFailedVmInstanceMsg msg;

    FailoverPrimaryVmFlow(FaultToleranceManagerImpl manager, VmInstanceVO pvm, VmInstanceVO svm, RecoverFailedVmInstanceMsg msg) {
        this.manager = manager;
        this.pvm = pvm;
        this.svm = svm;
        this.msg = msg;
    }

    
    public void run(final FlowTrigger trigger, Map data) {
        FailoverPrimaryVmMsg failoverPrimaryVmMsg = new FailoverPrimaryVmMsg();
        failoverPrimaryVmMsg.setPrimaryVmInstanceUuid(pvm.getUuid());
        failoverPrimaryVmMsg.setSecondaryVmInstanceUuid(svm.getUuid());
        failoverPrimaryVmMsg.setHostUuid(msg.getHostUuid());
        // The target service id is derived from the primary vm uuid, not from the host uuid
        // carried in the message.
        manager.bus.makeTargetServiceIdByResourceUuid(failoverPrimaryVmMsg, "fault.tolerance",
                failoverPrimaryVmMsg.getPrimaryVmInstanceUuid());

        FailoverVmOverlayMsg svmOverlay = new FailoverVmOverlayMsg();
        svmOverlay.setVmInstanceUuid(svm.getUuid());
        svmOverlay.setMessage(failoverPrimaryVmMsg);
        manager.bus.makeTargetServiceIdByResourceUuid(svmOverlay, "vmInstance", svmOverlay.getVmInstanceUuid());

        // Only fmsg is sent, and the other two messages travel inside it as payload, nested in the
        // order primary vm overlay, secondary vm overlay, failover request.
        FailoverVmOverlayMsg fmsg = new FailoverVmOverlayMsg();
        fmsg.setVmInstanceUuid(pvm.getUuid());
        fmsg.setMessage(svmOverlay);
        manager.bus.makeTargetServiceIdByResourceUuid(fmsg, "vmInstance", fmsg.getVmInstanceUuid());

        // The trigger is passed twice: once as the AsyncBackup held by the callback base class,
        // and once as the trigger the callback advances. The backups array is empty.
        manager.bus.send(fmsg, new FailoverPrimaryVmFlowCallBack(this, trigger, new AsyncBackup[]{}, pvm, trigger));
    }


}
