/*
 * Handles the bus reply to creating the secondary VM's cdrom inside the $14 flow. run sets the
 * thread context, then passes itself and the reply to the async backup advice through a closure,
 * and that path ends in onReply. onReply either fails the flow trigger with the reply's error, or
 * stores the new cdrom's uuid on the $14 flow object and advances the trigger. The uuid must be
 * stored before the trigger moves on.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.CreateVmCdRomReply;

/**
 * Handles the reply to creating the cdrom on the secondary VM, for the
 * "create-cdrom-to-secondary-vm" flow.
 */
class CreateSecondaryCdRomCallBack extends CloudBusCallBack {
    /**
     * The $14 flow that sent the message; onReply writes the created cdrom's uuid into its
     * cdromUuid field.
     */
    final FaultToleranceGroupVmInstanceBase$14 flow;
    private final FlowTrigger trigger;

    CreateSecondaryCdRomCallBack(FaultToleranceGroupVmInstanceBase$14 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
        // The thread context aspect's after-construction advice runs only once both fields are
        // assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        // thread context is set up, then the reply is handled inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // The closure carries this callback at index 0 and the reply at index 1.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new CreateSecondaryCdRomCallBackClosure(new Object[]{this, reply}));
    }

    /**
     * On success the new cdrom's uuid is kept on the flow, so its rollback can delete it.
     */
    static final void onReply(CreateSecondaryCdRomCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            // On failure cdromUuid on the flow is left as it was, and the chain takes its error
            // path.
            callBack.trigger.fail(reply.getError());
            return;
        }

        CreateVmCdRomReply createReply = reply.castReply();
        // The uuid is assigned before next(), so every step the trigger runs afterwards can
        // already read it.
        callBack.flow.cdromUuid = createReply.getInventory().getUuid();
        callBack.trigger.next();
    }
}
