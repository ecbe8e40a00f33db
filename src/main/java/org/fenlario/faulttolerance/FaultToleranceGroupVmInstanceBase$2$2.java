/*
 * Closes the secondary root-volume resize step once every resize message has been answered. If any
 * errors were collected, the flow fails with the first of them; an empty error list moves the flow
 * to its next step. The public done passes through async-backup advice into the static body.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class FaultToleranceGroupVmInstanceBase$2$2 extends WhileDoneCompletion {
	final FaultToleranceGroupVmInstanceBase$2 this$1;
	private final FlowTrigger trigger;

	@Override
	public void done(ErrorCodeList errorCodeList) {
		// the body runs inside the async-backup advice
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(
						this,
						new FaultToleranceGroupVmInstanceBase$2$2$AjcClosure1(
								new Object[] { this, errorCodeList }));
	}

	static final void done_aroundBody0(
			FaultToleranceGroupVmInstanceBase$2$2 completion,
			ErrorCodeList errorCodeList) {
		// Only the first cause reaches the trigger. For example, with two failed resizes the flow
		// fails with the first collected error, and the second is not passed on.
		if (!errorCodeList.getCauses().isEmpty()) {
			completion.trigger.fail(errorCodeList.getCauses().get(0));
		} else {
			completion.trigger.next();
		}
	}

	FaultToleranceGroupVmInstanceBase$2$2(
			FaultToleranceGroupVmInstanceBase$2 flow,
			AsyncBackup backup, AsyncBackup[] backups,
			FlowTrigger trigger) {
		super(backup, backups);
		this.this$1 = flow;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf()
				.ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(
						this);
	}
}
