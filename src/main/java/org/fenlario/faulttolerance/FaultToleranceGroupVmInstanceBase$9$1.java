/*
 * Bus callback that finishes the delete-CD-ROM step once the reply to DeleteVmCdRomMsg arrives. A
 * failed reply fails the flow with the reply's error. A successful one stores the inventory of the
 * outer instance's self on the API event and advances the flow. run first applies
 * SetThreadContextAspect's advice, then wraps itself and the reply in
 * FaultToleranceGroupVmInstanceBase$9$1$AjcClosure1 for AsyncBackupAspect.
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

class FaultToleranceGroupVmInstanceBase$9$1 extends CloudBusCallBack {
    private final FlowTrigger trigger;
    final FaultToleranceGroupVmInstanceBase$9 parent;
    private final APIDeleteVmCdRomEvent evt;

    /**
     * Built by the $9 step with the API message as backup and an empty backups array, and with the
     * same trigger and event that step holds.
     */
    FaultToleranceGroupVmInstanceBase$9$1(FaultToleranceGroupVmInstanceBase$9 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger flowTrigger, APIDeleteVmCdRomEvent event) {
        super(backup, backups);
        parent = flow;
        trigger = flowTrigger;
        evt = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // the body runs through the async backup aspect via its closure
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new FaultToleranceGroupVmInstanceBase$9$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(FaultToleranceGroupVmInstanceBase$9$1 callback, MessageReply reply) {
        // Returning right after fail keeps next from also being called on the same trigger.
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
            return;
        }

        // Read only after a successful reply, so the event shows self as it stands once the delete
        // has completed.
        callback.evt.setInventory(VmInstanceInventory.valueOf(callback.parent.outer.self));
        callback.trigger.next();
    }
}
