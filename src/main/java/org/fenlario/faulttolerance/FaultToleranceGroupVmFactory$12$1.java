/*
 * Bus callback that maps a reply directly onto the flow trigger of
 * FaultToleranceGroupVmFactory$12, without the aspect hooks used by the other callbacks. A failure
 * calls fail with the reply's error, and a success calls next.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$12$1 extends CloudBusCallBack {
	final FaultToleranceGroupVmFactory$12 flow;
	FaultToleranceGroupVmFactory$12$1(FaultToleranceGroupVmFactory$12 flow, AsyncBackup backup, AsyncBackup[] backups, final FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.trigger = trigger;
	}
	
	private final FlowTrigger trigger;
	
    @Override
    public void run(final MessageReply reply) {
        if (!reply.isSuccess()) {
            trigger.fail(reply.getError());
        } else {
            trigger.next();
        }
    }
}
