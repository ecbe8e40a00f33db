/*
 * Handles the reply to the secondary VM creation request. A failure fails the flow trigger with
 * the reply's error. A success copies the secondary VM inventory into the caller's reply and
 * advances the flow. run sets thread context first and goes through the async backup advice before
 * handleReply runs.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceManagerImpl$10$2$1 extends CloudBusCallBack {
    final FaultToleranceManagerImpl$10$2 stepFlow;
    private final FlowTrigger trigger;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;

    FaultToleranceManagerImpl$10$2$1(FaultToleranceManagerImpl$10$2 stepFlow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply)
    {
        // The sending step passes its trigger as the backup here, with an empty backups array; the
        // constructor's last statement registers the instance with the thread-context aspect.
        super(backup, backups);
    	this.stepFlow = stepFlow;
        this.trigger = trigger;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) { SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this); AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$10$2$1$AjcClosure1(new Object[] { this, reply })); }


    static final void handleReply(FaultToleranceManagerImpl$10$2$1 callback, MessageReply reply)
    {
        // On failure the caller's reply is left without a secondary inventory.
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
            return;
        }
        // The successful reply is cast directly to CreateFaultToleranceVmReply, so the
        // fault.tolerance service is expected to answer with that type.
        callback.createFaultTolerancePrimaryVmReply.setSecondaryVmInventory(((CreateFaultToleranceVmReply)reply).getInventory());
        callback.trigger.next();
    }
}
