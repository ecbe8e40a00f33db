/*
 * Handles the reply to the stop message sent by FaultToleranceGroupVmFactory$16. The constructor
 * keeps the owning flow and its trigger. run sets the thread context, then passes this callback
 * and the reply, wrapped in a FaultToleranceGroupVmFactory$16$1$AjcClosure1, to AsyncBackupAspect.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$16$1 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$16$1(FaultToleranceGroupVmFactory$16 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	// woven advice: set the thread context, then run the body under the async backup aspect
	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$16$1$AjcClosure1(new Object[] { this, reply }));
	}

	/**
	 * A failed reply fails the trigger with the reply's error and returns, so next is not called
	 * as well. Any successful reply moves the flow on to its next step.
	 */
	static final void run_aroundBody0(FaultToleranceGroupVmFactory$16$1 callback, MessageReply reply) {
		if (!reply.isSuccess()) {
			callback.trigger.fail(reply.getError());
			return;
		}

		callback.trigger.next();
	}

	final FaultToleranceGroupVmFactory$16 flow;
	private final FlowTrigger trigger;
}
