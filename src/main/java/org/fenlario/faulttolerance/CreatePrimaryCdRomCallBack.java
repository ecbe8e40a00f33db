/*
 * Receives the reply to the CD-ROM creation message sent for a group's primary VM and moves the
 * enclosing workflow forward or fails it. The constructor registers the callback with the
 * thread-context aspect. run sets the thread context, wraps the callback and reply in a closure
 * and hands it to the async-backup around advice, which leads to onReply. On success the new
 * CD-ROM inventory is stored on the shared API event, where the flow's rollback later reads its
 * uuid.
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
import org.fenlario.header.vm.cdrom.APICreateVmCdRomEvent;

class CreatePrimaryCdRomCallBack extends CloudBusCallBack {
    final CreatePrimaryCdRomFlow flow;
    private final FlowTrigger trigger;
    private final APICreateVmCdRomEvent evt;
    /**
     * The backup and backups go to the superclass; the thread-context registration comes last,
     * after every field has been assigned.
     */
    CreatePrimaryCdRomCallBack(CreatePrimaryCdRomFlow flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, APICreateVmCdRomEvent event) {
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
                new CreatePrimaryCdRomCallBackClosure(new Object[]{this, reply}));
    }

    /**
     * Static so the closure can call it with the callback passed in explicitly. A failed reply
     * forwards its error to trigger.fail and leaves the event untouched. A successful reply has
     * its inventory copied onto the event before next(), because the flow's rollback reads that
     * uuid if a later step fails.
     */
    static final void onReply(CreatePrimaryCdRomCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        CreateVmCdRomReply createReply = reply.castReply();
        callBack.evt.setInventory(createReply.getInventory());
        callBack.trigger.next();
    }
}
