/*
 * Bus callback for the config-primary-vm request. A failed reply fails the flow trigger with the
 * reply's error; a successful reply moves the workflow on to its next flow.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceManagerImpl$FaultToleranceVmStarter$1$1 extends CloudBusCallBack {
	final FaultToleranceManagerImpl$FaultToleranceVmStarter$1 flow;

	/**
	 * The trigger of the flow that sent the message. Each run of the body calls exactly one of
	 * fail or next on it.
	 */
	private final FlowTrigger trigger;


	FaultToleranceManagerImpl$FaultToleranceVmStarter$1$1(FaultToleranceManagerImpl$FaultToleranceVmStarter$1 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void run(final MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		// The reply is boxed with this callback in a closure for AsyncBackupAspect's around
		// advice, so the body runs inside that advice.
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$FaultToleranceVmStarter$1$1$AjcClosure1(new Object[] { this, reply }));
	}

	static final void run_aroundBody0(FaultToleranceManagerImpl$FaultToleranceVmStarter$1$1 self, MessageReply reply) {
		if (!reply.isSuccess()) {
			self.trigger.fail(reply.getError());
			return;
		}

		self.trigger.next();
	}
}
