/*
 * Flow step that sends a ChangeVmPasswordMsg for the group's primary VM. The account name and
 * password come from the spec's account preference. The step's outcome is left to the
 * FaultToleranceGroupVmFactory$10$1 callback, which moves the trigger on or fails it.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.ChangeVmPasswordMsg;
import org.fenlario.header.vm.VmInstanceSpec;

class FaultToleranceGroupVmFactory$10 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$10(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO group, VmInstanceSpec spec) {
		this.factory = factory;
		this.group = group;
		this.spec = spec;
		// For a primary uuid of abc, the step name becomes change-primary-vm-abc-password.
		__name__ = String.format("change-primary-vm-%s-password", group.getPrimaryVmInstanceUuid());
	}
	
	private final FaultToleranceVmGroupVO group;
	private final VmInstanceSpec spec;
	
	public void run(final FlowTrigger trigger, Map data) {
        ChangeVmPasswordMsg smsg = new ChangeVmPasswordMsg();
        smsg.setUuid(group.getPrimaryVmInstanceUuid());
        smsg.setAccount(spec.getAccountPerference().getUserAccount());
        smsg.setPassword(spec.getAccountPerference().getAccountPassword());
        // The message is routed by the service id string together with the VM uuid read back from
        // the message.
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "mevoco", smsg.getVmInstanceUuid());
        // The trigger is passed both as the callback's backup argument and as its trigger, with an
        // empty backup array.
        factory.bus.send(smsg, new FaultToleranceGroupVmFactory$10$1(this, trigger, new AsyncBackup[0], trigger));
	}
	
	String __name__;
}
