/*
 * Copies the primary's boot mode onto the group record and the secondary in a NoRollbackFlow. run
 * reads the BOOT_MODE token of the VM in the spec. When that token is present, run recreates the
 * tag with that one token on the group uuid and, if there is one, on the secondary, then advances
 * the trigger.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.compute.vm.VmSystemTags;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.SystemTagCreator;

import static org.fenlario.utils.CollectionDSL.e;
import static org.fenlario.utils.CollectionDSL.map;

/**
 * Flow of the boot mode setting: the primary's boot mode, when it has one, is copied to the group
 * record and the secondary. No host message sets it, so the reply handler $17$1 has nothing to
 * wait for.
 */
class FaultToleranceGroupVmFactory$17 extends NoRollbackFlow {
	final FaultToleranceGroupVmFactory factory;
	FaultToleranceGroupVmFactory$17(FaultToleranceGroupVmFactory factory, VmInstanceVO svm, VmInstanceSpec spec, FaultToleranceVmGroupVO group) {
		this.factory = factory;
		this.svm = svm;
		this.spec = spec;
		this.group = group;
	}

	private final VmInstanceVO svm;
	/**
	 * The spec's VM inventory is the source of the boot mode.
	 */
	private final VmInstanceSpec spec;
	private final FaultToleranceVmGroupVO group;

	@SuppressWarnings("rawtypes")
	@Override
	public void run(final FlowTrigger trigger, Map data) {
		// If the spec's VM has no BOOT_MODE tag, the token lookup gives null.
		String bootMode = VmSystemTags.BOOT_MODE.getTokenByResourceUuid(spec.getVmInventory().getUuid(), VmSystemTags.BOOT_MODE_TOKEN);
		// With no boot mode, no tag is written or removed, so any boot mode already on the group
		// or the secondary stays as it was.
		if (bootMode != null) {
			// The source VM is not in this list; only the group row and the secondary (skipped
			// when svm is null) receive the tag.
			for (String uuid : new String[]{group.getUuid(), svm == null ? null : svm.getUuid()}) {
				if (uuid == null) {
					continue;
				}
				SystemTagCreator creator = VmSystemTags.BOOT_MODE.newSystemTagCreator(uuid);
				// A single-entry token map: a primary whose token is M gives each target a
				// BOOT_MODE tag whose token is M.
				creator.setTagByTokens(map(e(VmSystemTags.BOOT_MODE_TOKEN, bootMode)));
				creator.recreate = true;
				creator.create();
			}
		}
		trigger.next();
	}
}
