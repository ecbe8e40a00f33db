/*
 * Handles the reply to the message that deletes a CD-ROM from the group's secondary VM, moving the
 * workflow forward or failing it. The constructor registers the callback with the thread-context
 * aspect. run wraps the callback and reply in a closure for the async-backup around advice, which
 * calls onReply. On success it sets the API event's inventory before continuing, so the done
 * handler publishes an event that carries it.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomEvent;

class DeleteSecondaryCdRomCallBack extends CloudBusCallBack {
    final DeleteSecondaryCdRomFlow flow;
    private final FlowTrigger trigger;
    private final APIDeleteVmCdRomEvent evt;
    DeleteSecondaryCdRomCallBack(DeleteSecondaryCdRomFlow flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, APIDeleteVmCdRomEvent event) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
        this.evt = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        // thread context is set up, then the reply is handled inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new DeleteSecondaryCdRomCallBackClosure(new Object[]{this, reply}));
    }

    /**
     * A failed reply goes to trigger.fail with its error and leaves the event unchanged. Only a
     * successful reply sets the inventory and calls next().
     */
    static final void onReply(DeleteSecondaryCdRomCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        // The inventory is built from the owner's own VM record, reached through the flow.
        callBack.evt.setInventory(VmInstanceInventory.valueOf(callBack.flow.owner.self));
        callBack.trigger.next();
    }
}
