/*
 * Flow step named create-ft-vm that asks for a secondary VM to be created for the primary VM in
 * the spec. run selects hostUuid for the primary's uuid and fails the flow when there is none.
 * Otherwise it routes a CreateFaultToleranceVmMsg to the fault.tolerance service by that host uuid
 * and sends it with a $3$1 callback. As a NoRollbackFlow it has no undo step.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceAO_;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceGroupVmFactory$3 extends NoRollbackFlow
{

	FaultToleranceGroupVmFactory$3(FaultToleranceGroupVmFactory factory, VmInstanceSpec spec, FaultToleranceVmGroupVO vo)
	{
		__name__ = "create-ft-vm";
		this.factory = factory;
		this.spec = spec;
		this.faultToleranceVmGroupVO = vo;
	}

	@Override
	public void run(FlowTrigger trigger, Map data)
	{
		CreateFaultToleranceVmMsg cmsg = new CreateFaultToleranceVmMsg();
		cmsg.setPrimaryVmInstanceUuid(spec.getVmInventory().getUuid());
		String hostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid)
				.eq(ResourceVO_.uuid, cmsg.getPrimaryVmInstanceUuid()).findValue();
		// A null hostUuid is treated as the primary being stopped. Failing here means no message
		// is sent and the callback never runs.
		if (hostUuid == null) {
			trigger.fail(Platform.operr("can not create secondary vm, because primary vm is stopped"));
			return;
		}
		factory.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance",
				hostUuid);
		factory.bus.send(cmsg, new FaultToleranceGroupVmFactory$3$1(this, trigger, new AsyncBackup[0], faultToleranceVmGroupVO, spec, trigger));
	}

	String __name__;
	final FaultToleranceGroupVmFactory factory;
	private final VmInstanceSpec spec;
	private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
}
