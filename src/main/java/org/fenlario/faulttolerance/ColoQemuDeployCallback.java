/*
 * Turns a bus reply into workflow progress: a failed reply fails the held flow trigger with the
 * reply's error and stops there, while a successful one calls next so the workflow goes on to its
 * following flow.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ColoQemuDeployCallback extends CloudBusCallBack {
    final ColoQemuDeployFlow flow;
    private final FlowTrigger trigger;

    ColoQemuDeployCallback(ColoQemuDeployFlow flow, AsyncBackup backup, AsyncBackup[] others, FlowTrigger trigger) {
        super(backup, others);
        this.flow = flow;
        this.trigger = trigger;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            trigger.fail(reply.getError());
            return;
        }
        trigger.next();
    }
}
