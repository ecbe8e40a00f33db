/*
 * Second step of the creation chain. It asks the fault-tolerance service to create the secondary
 * VM for the primary VM made by the first step. The primary VM's current host is read from the
 * database, the request is routed by that host uuid, and the callback handles the reply. This step
 * has no rollback of its own.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmInstanceVO_;

class FaultToleranceManagerImpl$7$2 extends NoRollbackFlow {
    final FaultToleranceManagerImpl$7 shareFlow;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;

    FaultToleranceManagerImpl$7$2(FaultToleranceManagerImpl$7 shareFlow, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply) {
        this.shareFlow = shareFlow;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
    }

    public void run(FlowTrigger trigger, Map data) {
        CreateFaultToleranceVmMsg cmsg = new CreateFaultToleranceVmMsg();
        cmsg.setFromApiMessage(true);
        cmsg.setPrimaryVmInstanceUuid(this.shareFlow.starter.primaryVm.getUuid());
        // The host uuid is read fresh from the database rather than from the starter's inventory.
        String hostUuid = Q.New(VmInstanceVO.class).select(VmInstanceVO_.hostUuid).eq(VmInstanceVO_.uuid, cmsg.getPrimaryVmInstanceUuid()).findValue();
        // A null host is treated as a stopped primary VM. The step then fails before any request
        // is sent.
        if (hostUuid == null) {
            trigger.fail(Platform.operr("can not create secondary vm, because primary vm is stopped", new Object[0]));
            return;
        }
        // The request is routed by the primary VM's host uuid rather than by the VM uuid.
        this.shareFlow.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", hostUuid);
        this.shareFlow.manager.bus.send(cmsg, new FaultToleranceManagerImpl$7$2$1(this, trigger, new AsyncBackup[0], trigger, this.createFaultTolerancePrimaryVmReply));
    }
}
