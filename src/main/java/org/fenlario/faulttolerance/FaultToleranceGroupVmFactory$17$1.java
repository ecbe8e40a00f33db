/*
 * Reply callback for FaultToleranceGroupVmFactory$17 that maps the reply onto its FlowTrigger. An
 * unsuccessful reply fails the trigger with the reply's error and returns early; a successful one
 * calls next. run does this work directly, with no aspect calls.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$17$1 extends CloudBusCallBack {

	FaultToleranceGroupVmFactory$17$1(FaultToleranceGroupVmFactory$17 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.trigger = trigger;
	}

	public void run(MessageReply reply) {
		if (!reply.isSuccess()) {
			trigger.fail(reply.getError());
			return;
		}

		trigger.next();
	}

	final FaultToleranceGroupVmFactory$17 flow;
	private final FlowTrigger trigger;
}
