/*
 * Handles the reply to a RegisterColoPrimaryCheckMsg inside a WhileCompletion loop. The message is
 * kept so that its VM uuid can be written to the log. run sets the thread context, then passes the
 * body, wrapped with this callback and the reply in a $25$AjcClosure1, to AsyncBackupAspect.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.host.RegisterColoPrimaryCheckMsg;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$25 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$25(FaultToleranceGroupVmFactory factory, AsyncBackup backup, AsyncBackup[] backups, RegisterColoPrimaryCheckMsg msg, WhileCompletion completion) {
		super(backup, backups);
		this.factory = factory;
		this.rmsg = msg;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	// woven advice: set the thread context, then run the body under the async backup aspect
	public void run(MessageReply reply) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$25$AjcClosure1(new Object[] { this, reply }));
	}

	/**
	 * A registration failure is logged at debug level with the VM uuid, for example "failed to
	 * register vm[uuid:abc] heartbeat". done still runs afterwards, so the loop continues even
	 * when a failure occurs.
	 */
	static final void run_aroundBody0(FaultToleranceGroupVmFactory$25 callback, MessageReply reply) {
		if (!reply.isSuccess()) {
			FaultToleranceGroupVmFactory.logger.debug(String.format("failed to register vm[uuid:%s] heartbeat", callback.rmsg.getVmInstanceUuid()));
		}

		callback.completion.done();
	}

	final FaultToleranceGroupVmFactory factory;
	private final RegisterColoPrimaryCheckMsg rmsg;
	private final WhileCompletion completion;
}
