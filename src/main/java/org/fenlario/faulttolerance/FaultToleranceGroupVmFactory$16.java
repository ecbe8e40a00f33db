/*
 * Flow step that stops the VM named by uuid. run builds a StopVmInstanceMsg and copies the spec's
 * gc-on-stop-failure and ignore-resource-release-failure switches onto it. It then routes the
 * message to the vmInstance service by that uuid and sends it with a $16$1 callback. As a
 * NoRollbackFlow it has no undo step.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.StopVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceSpec;

class FaultToleranceGroupVmFactory$16 extends NoRollbackFlow
{

	FaultToleranceGroupVmFactory$16(FaultToleranceGroupVmFactory factory, String uuid, VmInstanceSpec spec)
	{
		this.factory = factory;
		this.uuid = uuid;
		this.spec = spec;
	}

	@Override
	public void run(FlowTrigger trigger, Map data)
	{
		StopVmInstanceMsg smsg = new StopVmInstanceMsg();
		smsg.setVmInstanceUuid(uuid);
		smsg.setGcOnFailure(spec.isGcOnStopFailure());
		smsg.setIgnoreResourceReleaseFailure(spec.isIgnoreResourceReleaseFailure());

		factory.bus.makeTargetServiceIdByResourceUuid(smsg, "vmInstance", smsg.getVmInstanceUuid());
		// The trigger is passed twice: once as the callback's AsyncBackup and once as the trigger
		// that the callback fails or advances.
		factory.bus.send(smsg, new FaultToleranceGroupVmFactory$16$1(this, trigger, new AsyncBackup[0], trigger));
	}

	final FaultToleranceGroupVmFactory factory;
	private final String uuid;
	private final VmInstanceSpec spec;
}
