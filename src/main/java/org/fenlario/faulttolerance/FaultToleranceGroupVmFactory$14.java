/*
 * Flow step that attaches an ISO to the VM with the given uuid. The ISO is taken as an
 * ImageInventory from the flow's shared data map under the AttachingIsoInventory key. The reply is
 * handled by FaultToleranceGroupVmFactory$14$1.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.image.ImageInventory;
import org.fenlario.header.vm.AttachIsoToVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceConstant;

class FaultToleranceGroupVmFactory$14 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$14(FaultToleranceGroupVmFactory factory, String uuid) {
		this.factory = factory;
		this.uuid = uuid;
	}

	private final String uuid;

	@SuppressWarnings("rawtypes")
	@Override
	public void run(final FlowTrigger trigger, Map data) {
		// The cast requires the entry under this key to be an ImageInventory, and only its uuid is
		// used below.
		ImageInventory iso = (ImageInventory) data.get(VmInstanceConstant.Params.AttachingIsoInventory.toString());

		AttachIsoToVmInstanceMsg amsg = new AttachIsoToVmInstanceMsg();
		amsg.setIsoUuid(iso.getUuid());
		amsg.setVmInstanceUuid(uuid);
		// The message is routed to the vmInstance service by the VM uuid read back from the
		// message.
		factory.bus.makeTargetServiceIdByResourceUuid(amsg, "vmInstance", amsg.getVmInstanceUuid());
		factory.bus.send(amsg, new FaultToleranceGroupVmFactory$14$1(this, trigger, new AsyncBackup[0], trigger));
	}
}
