/*
 * Handles the reply to the cd-rom creation message sent for the secondary vm. A failed reply fails
 * the flow with the reply's error. A successful reply stores the new cd-rom's uuid on the
 * enclosing flow step and moves the flow on. run first sets the thread context, then passes a
 * closure holding this callback and the reply to the async backup advice, which runs
 * run_aroundBody0.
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

class FaultToleranceGroupVmInstanceBase$14$1 extends CloudBusCallBack {
    
    final FaultToleranceGroupVmInstanceBase$14 enclosing;
    /**
     * The enclosing flow's trigger; each reply ends in exactly one call on it, either fail or
     * next.
     */
    private final FlowTrigger trigger;


    FaultToleranceGroupVmInstanceBase$14$1(FaultToleranceGroupVmInstanceBase$14 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.enclosing = outer;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    /**
     * Static so the closure can call it with the callback passed in explicitly.
     */
    static final void run_aroundBody0(FaultToleranceGroupVmInstanceBase$14$1 callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
            return;
        }

        // The cast assumes a successful reply to CreateVmCdRomMsg is a CreateVmCdRomReply; any
        // other reply type would throw ClassCastException here.
        CreateVmCdRomReply r = (CreateVmCdRomReply) reply;
        // Recording the uuid is what lets the enclosing step's rollback delete this cd-rom; if
        // creation failed it stays null and rollback skips the delete.
        callback.enclosing.cdromUuid = r.getInventory().getUuid();
        callback.trigger.next();
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the reply is handled inside the async backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new FaultToleranceGroupVmInstanceBase$14$1$AjcClosure1(new Object[]{this, reply}));
    }

}
