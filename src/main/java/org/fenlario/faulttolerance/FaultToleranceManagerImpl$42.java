/*
 * A workflow step that stops the secondary VM. run sends a StopVmInstanceMsg routed by the VM's
 * UUID and returns at once; the flow moves on only when StopSecondaryVmFlowCallBack, which
 * receives the trigger, reacts to the reply.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$42 extends NoRollbackFlow {
    String __name__ = "stop-secondary-vm-on-host";

    final FaultToleranceManagerImpl manager;
    private final VmInstanceVO svm;

    FaultToleranceManagerImpl$42(FaultToleranceManagerImpl manager, VmInstanceVO svm) {
        this.manager = manager;
        this.svm = svm;
    }

    
    public void run(final FlowTrigger trigger, Map data) {
        StopVmInstanceMsg smsg = new StopVmInstanceMsg();
        smsg.setVmInstanceUuid(svm.getUuid());
        smsg.setGcOnFailure(true);
        // Routes the message to the vmInstance service instance that owns this VM's UUID.
        manager.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
        manager.bus.send(smsg, new StopSecondaryVmFlowCallBack(this, trigger, new AsyncBackup[]{}, svm, trigger));
    }


}
