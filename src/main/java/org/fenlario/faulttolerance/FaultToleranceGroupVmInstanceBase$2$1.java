/*
 * Receives the reply to one volume resize message and reports it to the While loop's per-item
 * completion. A failed reply adds its error to the loop before done() is called, so the loop
 * advances whether or not this resize succeeded. The collected errors are judged later by the
 * loop's done handler, $2$2. The public run only passes through thread-context and async-backup
 * advice into the static body.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmInstanceBase$2$1 extends
		CloudBusCallBack {
	final FaultToleranceGroupVmInstanceBase$2 this$1;
	private final WhileCompletion whileCompletion;

	public void run(MessageReply msgReply) {
		// the body runs inside the thread-context and async-backup advice
		SetThreadContextAspect.aspectOf()
				.ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(
						this);
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(
						this,
						new FaultToleranceGroupVmInstanceBase$2$1$AjcClosure1(
								new Object[] { this, msgReply }));
	}

	static final void run_aroundBody0(
			FaultToleranceGroupVmInstanceBase$2$1 callBack,
			MessageReply msgReply) {
		if (!msgReply.isSuccess()) {
			callBack.whileCompletion.addError(msgReply.getError());
		}

		// done() is reached on both branches, so a failed resize still counts as a finished item
		// and the loop is never left waiting for it.
		callBack.whileCompletion.done();
	}

	/**
	 * whileCompletion is passed to the superclass as the async backup as well as being kept for
	 * the body.
	 */
	FaultToleranceGroupVmInstanceBase$2$1(
			FaultToleranceGroupVmInstanceBase$2 flow,
			AsyncBackup backup, AsyncBackup[] backups,
			WhileCompletion whileCompletion) {
		super(backup, backups);
		this.this$1 = flow;
		this.whileCompletion = whileCompletion;
		HasThreadContextAspect.aspectOf()
				.ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(
						this);
	}
}
