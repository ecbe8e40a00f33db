/*
 * Callback for a cache-volume delete reply, used as one turn of a loop driven by a
 * WhileCompletion. The constructor stores the factory and the completion. run sets the thread
 * context, then passes this callback and the reply, wrapped in a $23$AjcClosure1, to
 * AsyncBackupAspect.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$23 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$23(FaultToleranceGroupVmFactory factory, AsyncBackup backup, AsyncBackup[] backups, WhileCompletion completion) {
		super(backup, backups);
		this.factory = factory;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	// woven advice: set the thread context, then run the body under the async backup aspect
	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$23$AjcClosure1(new Object[] { this, reply }));
	}

	/**
	 * A failed reply is only logged at debug level. done is called in either case, so one failed
	 * delete never keeps the loop from moving on to the next item.
	 */
	static final void run_aroundBody0(FaultToleranceGroupVmFactory$23 callback, MessageReply reply) {
		if (!reply.isSuccess())
			FaultToleranceGroupVmFactory.logger.debug("failed to delete cache volume");

		callback.completion.done();
	}

	final FaultToleranceGroupVmFactory factory;
	private final WhileCompletion completion;
}
