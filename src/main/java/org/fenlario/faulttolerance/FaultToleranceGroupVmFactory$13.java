/*
 * Flow step that detaches an ISO from the VM with the given uuid. The ISO uuid is read from the
 * flow's shared data map under the DetachingIsoUuid key, so the step depends on an earlier entry
 * there. The reply is handled by FaultToleranceGroupVmFactory$13$1.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.DetachIsoFromVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceConstant;

class FaultToleranceGroupVmFactory$13 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$13(FaultToleranceGroupVmFactory factory, String uuid) {
		this.factory = factory;
		this.uuid = uuid;
	}

	private final String uuid;

	@SuppressWarnings("rawtypes")
	@Override
	public void run(final FlowTrigger trigger, Map data) {
		// The value is cast to String, so the map entry under this key must hold a String or be
		// absent.
		String isoUuid = (String) data.get(VmInstanceConstant.Params.DetachingIsoUuid.toString());

		DetachIsoFromVmInstanceMsg dmsg = new DetachIsoFromVmInstanceMsg();
		dmsg.setIsoUuid(isoUuid);
		dmsg.setVmInstanceUuid(uuid);
		// The message is routed to the vmInstance service by the VM uuid read back from the
		// message.
		factory.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
		factory.bus.send(dmsg, new FaultToleranceGroupVmFactory$13$1(this, trigger, new AsyncBackup[0], trigger));
	}
}
