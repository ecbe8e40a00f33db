/*
 * Handles a RegisterColoPrimaryCheckMsg heartbeat-registration reply directly, with no aspect
 * calls. A failure is logged at debug level with the message's VM uuid, and completion.done is
 * called on every reply, so the surrounding WhileCompletion loop always advances.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.host.RegisterColoPrimaryCheckMsg;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$26 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$26(FaultToleranceGroupVmFactory factory, AsyncBackup backup, AsyncBackup[] backups, RegisterColoPrimaryCheckMsg msg, WhileCompletion completion) {
		super(backup, backups);
		this.factory = factory;
		this.rmsg = msg;
		this.completion = completion;
	}

	public void run(MessageReply reply) {
		if (!reply.isSuccess()) {
			FaultToleranceGroupVmFactory.logger.debug(String.format("failed to register vm[uuid:%s] heartbeat", rmsg.getVmInstanceUuid()));
		}

		completion.done();
	}

	final FaultToleranceGroupVmFactory factory;
	private final RegisterColoPrimaryCheckMsg rmsg;
	private final WhileCompletion completion;
}
