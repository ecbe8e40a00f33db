/*
 * Flow step that starts the fault-tolerance pairing of the spec's VM, as primary, with the VM of
 * the given uuid, as secondary. The message is sent to the host that runs the primary VM. If the
 * primary has no host, the step fails before sending. Otherwise, FaultToleranceGroupVmFactory$15$1
 * continues the flow whatever the reply says.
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
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceGroupVmFactory$15 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$15(FaultToleranceGroupVmFactory factory, VmInstanceSpec spec, String uuid) {
		this.factory = factory;
		this.spec = spec;
		this.uuid = uuid;
	}

	private final VmInstanceSpec spec;
	private final String uuid;

	@SuppressWarnings("rawtypes")
	@Override
	public void run(final FlowTrigger trigger, Map data) {
		StartFaultToleranceVmMsg smsg = new StartFaultToleranceVmMsg();
		smsg.setPrimaryVmInstanceUuid(spec.getVmInventory().getUuid());
		smsg.setSecondaryVmInstanceUuid(uuid);

		// Looks up the host uuid of the primary VM by matching its resource uuid.
		String hostUuid = Q.New(VmInstanceVO.class).select(VmInstanceAO_.hostUuid)
				.eq(ResourceVO_.uuid, smsg.getPrimaryVmInstanceUuid()).findValue();
		// A null host uuid means the primary VM is not on a host, so the step fails with an operr
		// error and sends nothing.
		if (hostUuid == null) {
			trigger.fail(Platform.operr("can not start secondary vm, because primary vm is still stopped"));
			return;
		}

		// The message is routed to the fault.tolerance service by the primary's host uuid, not by
		// a VM uuid.
		factory.bus.makeTargetServiceIdByResourceUuid(smsg, "fault.tolerance", hostUuid);
		// The spec is passed to the callback so that it can log the VM uuid if the start fails.
		factory.bus.send(smsg, new FaultToleranceGroupVmFactory$15$1(this, trigger, new AsyncBackup[0], spec, trigger));
	}
}
