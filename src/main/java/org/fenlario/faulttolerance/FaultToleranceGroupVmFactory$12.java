/*
 * Mirrors the group's QGA setting onto its members in a NoRollbackFlow. run reads the QGA tag from
 * the group uuid. For the primary and, when present, the secondary, it then recreates that tag or
 * deletes it, and advances the trigger synchronously.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.SystemTagCreator;

/**
 * Flow of the QGA setting: the group record's tag decides, and it is mirrored onto the primary and
 * the secondary, or removed from both. No host message sets QGA, so the reply handler $12$1 has
 * nothing to wait for.
 */
class FaultToleranceGroupVmFactory$12 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$12(FaultToleranceGroupVmFactory factory, VmInstanceVO svm, FaultToleranceVmGroupVO group) {
		this.factory = factory;
		this.svm = svm;
		this.group = group;
		// The name includes the group uuid, so each group's flow gets its own name.
		__name__ = String.format("set-qga-for-secondary-vm-in-ft-group-%s", group.getUuid());
	}

	private final VmInstanceVO svm;
	private final FaultToleranceVmGroupVO group;

	@SuppressWarnings("rawtypes")
	@Override
	public void run(final FlowTrigger trigger, Map data) {
		// The tag is read from the group record, not from either VM, so the group's setting wins
		// over whatever the members had.
		boolean enableQga = VmSystemTags.VM_INJECT_QEMUGA.hasTag(group.getUuid());
		// With no secondary (svm null) its slot is null and is skipped, so only the primary is
		// updated.
		for (String uuid : new String[]{group.getPrimaryVmInstanceUuid(), svm == null ? null : svm.getUuid()}) {
			if (uuid == null) {
				continue;
			}
			if (enableQga) {
				SystemTagCreator creator = VmSystemTags.VM_INJECT_QEMUGA.newSystemTagCreator(uuid);
				// recreate is set before create(), so this call does not add the tag as a second
				// copy beside an existing one.
				creator.recreate = true;
				creator.create();
			} else {
				VmSystemTags.VM_INJECT_QEMUGA.delete(uuid);
			}
		}
		// next() is called once after both members are handled. Nothing is undone if a later flow
		// fails.
		trigger.next();
	}

	String __name__;
}
