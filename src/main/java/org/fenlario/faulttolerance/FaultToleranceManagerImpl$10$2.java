/*
 * Second step of the creation flow, run after the primary VM step calls next. It reads the primary
 * VM's current host from the database rather than from the starter inventory, fails with an
 * operation error when no host uuid comes back, and otherwise sends the secondary VM creation
 * request to the fault.tolerance service routed by that host uuid. The reply callback records the
 * secondary inventory. As a NoRollbackFlow it undoes nothing itself.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

/**
 * creates the secondary vm through the host the primary vm runs on;
 * fails if the primary vm has no host.
 * */
class FaultToleranceManagerImpl$10$2 extends NoRollbackFlow
{
    FaultToleranceManagerImpl$10$2(FaultToleranceManagerImpl$10 shareFlow, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply)
    {
    	this.shareFlow = shareFlow;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
    }

    final FaultToleranceManagerImpl$10 shareFlow;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;

    public void run(final FlowTrigger trigger, Map data)
    {
        CreateFaultToleranceVmMsg cmsg = new CreateFaultToleranceVmMsg();
        cmsg.setFromApiMessage(true);
        cmsg.setPrimaryVmInstanceUuid(this.shareFlow.starter.primaryVm.getUuid());

        // Only the hostUuid column is selected; a null result is reported as a stopped primary VM.
        String hostUuid = Q.New(VmInstanceVO.class).select(new SingularAttribute[] { VmInstanceAO_.hostUuid }).eq(ResourceVO_.uuid, cmsg.getPrimaryVmInstanceUuid()).findValue();
        if (hostUuid == null)
        {
            trigger.fail(Platform.operr("can not create secondary vm, because primary vm is stopped", new Object[0]));
            return;
        }

        // The request is routed by the host uuid, not by the VM uuid.
        this.shareFlow.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", hostUuid);
        this.shareFlow.manager.bus.send(cmsg, new FaultToleranceManagerImpl$10$2$1(this, trigger, new AsyncBackup[0], trigger, this.createFaultTolerancePrimaryVmReply));
    }
}
