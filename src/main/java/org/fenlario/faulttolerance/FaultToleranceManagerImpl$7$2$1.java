/*
 * Handles the reply to the secondary-VM creation request. On success it copies the new secondary
 * VM inventory into the pending primary-VM reply and advances the flow. Otherwise it fails the
 * flow with the reply's error.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceManagerImpl$7$2$1 extends CloudBusCallBack {
    final FaultToleranceManagerImpl$7$2 flow;
    private final FlowTrigger trigger;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;

    FaultToleranceManagerImpl$7$2$1(FaultToleranceManagerImpl$7$2 flow, AsyncBackup backup, AsyncBackup[] extraBackups, FlowTrigger trigger, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply) {
        super(backup, extraBackups);
        this.flow = flow;
        this.trigger = trigger;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
    }

    public void run(MessageReply reply) {
        if (reply.isSuccess()) {
            // A successful reply is cast to CreateFaultToleranceVmReply. The inventory is stored
            // on the same reply object that the other steps share.
            this.createFaultTolerancePrimaryVmReply.setSecondaryVmInventory(((CreateFaultToleranceVmReply) reply).getInventory());
            this.trigger.next();
            return;
        }
        this.trigger.fail(reply.getError());
    }
}
