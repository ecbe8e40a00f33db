/*
 * Flow step that changes the password of the secondary VM svm, using the account name and password
 * from the spec. When there is no secondary VM, it passes straight to the next step. Otherwise,
 * the reply is handled by FaultToleranceGroupVmFactory$11$1.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.ChangeVmPasswordMsg;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceGroupVmFactory$11 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$11(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO group, VmInstanceVO svm, VmInstanceSpec spec) {
		this.factory = factory;
		this.svm = svm;
		this.spec = spec;
		// The group is read here only for its secondary uuid and is not kept. For a secondary uuid
		// of xyz, the name reads change-secondary-vm-xyz-password.
		__name__ = String.format("change-secondary-vm-%s-password", group.getSecondaryVmInstanceUuid());
		
	}
	
	private final VmInstanceVO svm;
	private final VmInstanceSpec spec;
	
	public void run(final FlowTrigger trigger, Map data) {
		// A null svm leaves nothing to update, so the step succeeds without sending, and the
		// return keeps the send below from running.
		if (svm == null) {
		    trigger.next();
			return;
		}
	
        ChangeVmPasswordMsg smsg = new ChangeVmPasswordMsg();
        // The target is the uuid of svm itself, not the group's stored secondary uuid.
        smsg.setUuid(svm.getUuid());
        smsg.setAccount(spec.getAccountPerference().getUserAccount());
        smsg.setPassword(spec.getAccountPerference().getAccountPassword());
        factory.bus.makeTargetServiceIdByResourceUuid(smsg, "mevoco", smsg.getVmInstanceUuid());
        // The trigger doubles as the callback's backup argument, alongside an empty backup array.
        factory.bus.send(smsg, new FaultToleranceGroupVmFactory$11$1(this, trigger, new AsyncBackup[0], trigger));
	}
	
	String __name__;
}
