/*
 * Adds no fields and overrides nothing, so all behaviour comes from FaultToleranceManagerImpl$31.
 * A change to how the fail reply is handled must be made there, and it then applies to both
 * classes.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.vm.VmInstanceVO;

/**
 * Bus callback of the COLO fail command sent to the primary's host while the secondary is Unknown.
 * It is $31 with the secondary as its VM: when both the bus reply and the agent response succeed,
 * it marks svm stopped.
 */
class FaultToleranceManagerImpl$33 extends FaultToleranceManagerImpl$31 {
	FaultToleranceManagerImpl$33(FaultToleranceManagerImpl manager,
			AsyncBackup backup, AsyncBackup[] backups,
			Completion completion,
			VmInstanceVO svm) {
		super(manager, backup, backups, completion, svm);
	}
}
