/*
 * A workflow step that starts the secondary VM next to a running primary. It reads the primary's
 * host from the database and fails the flow if there is none. Otherwise it sends
 * StartFaultToleranceVmMsg to the fault tolerance service for that host and leaves the trigger to
 * StartSecondaryVmFlowCallBack.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceManagerImpl$43 extends NoRollbackFlow {
    String __name__ = "start-secondary-vm-on-host";

    final FaultToleranceManagerImpl manager;
    private final VmInstanceVO pvm;
    private final VmInstanceVO svm;

    FaultToleranceManagerImpl$43(FaultToleranceManagerImpl manager, VmInstanceVO pvm, VmInstanceVO svm) {
        this.manager = manager;
        this.pvm = pvm;
        this.svm = svm;
    }

    
    public void run(final FlowTrigger trigger, Map data) {
        StartFaultToleranceVmMsg smsg = new StartFaultToleranceVmMsg();
        smsg.setPrimaryVmInstanceUuid(pvm.getUuid());
        smsg.setSecondaryVmInstanceUuid(svm.getUuid());
        smsg.setSkipPrimaryVmConfig(true);

        // find the host the primary vm runs on
        String hostUuid = Q.New(VmInstanceVO.class)
                .select(VmInstanceAO_.hostUuid)
                .eq(ResourceVO_.uuid, smsg.getPrimaryVmInstanceUuid())
                .findValue();

        // A null host UUID is taken to mean a stopped primary, so the step fails before any
        // message is sent.
        if (hostUuid == null) {
            trigger.fail(Platform.operr("can not start secondary vm, because primary vm is stopped"));
            return;
        }
        // Routed by the host UUID rather than a VM UUID, so the service instance responsible for
        // the primary's host handles the start.
        manager.bus.makeTargetServiceIdByResourceUuid(smsg, "fault.tolerance", hostUuid);
        manager.bus.send(smsg, new StartSecondaryVmFlowCallBack(this, trigger, new AsyncBackup[]{}, pvm, trigger));
    }


}
