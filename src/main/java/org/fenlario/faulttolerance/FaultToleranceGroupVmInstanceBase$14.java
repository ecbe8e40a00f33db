/*
 * A flow step that copies an API cd-rom creation onto the group's secondary vm, if one exists. run
 * builds a CreateVmCdRomMsg from the API message's name, ISO and description, routes it to the
 * service that owns the secondary vm, and sends it. The reply callback records cdromUuid and
 * advances the trigger. rollback uses that recorded uuid to send a delete, so it only undoes a
 * creation that succeeded.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.CreateVmCdRomMsg;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomMsg;
import org.fenlario.header.vm.cdrom.DeleteVmCdRomMsg;

class FaultToleranceGroupVmInstanceBase$14 implements Flow {
    String __name__ = "create-cdrom-to-secondary-vm";
    
    final FaultToleranceGroupVmInstanceBase this$0;
    private final FaultToleranceVmGroupVO group;
    private final APICreateVmCdRomMsg msg;
    
    /**
     * Null until the reply callback records the created cd-rom; rollback treats null as nothing to
     * undo.
     */
    String cdromUuid;


    FaultToleranceGroupVmInstanceBase$14(FaultToleranceGroupVmInstanceBase base, FaultToleranceVmGroupVO vo, APICreateVmCdRomMsg msg) {
        this$0 = base;
        this.group = vo;
        this.msg = msg;
        this.cdromUuid = null;
    }

    @Override
    public void run(final FlowTrigger trigger, Map data) {
        // With no secondary vm the step succeeds without sending anything, and rollback's own null
        // check then skips the delete.
        if (group.getSecondaryVmInstanceUuid() == null) {
            // the secondary vm hasn't been created yet
            trigger.next();
            return;
        }

        CreateVmCdRomMsg cmsg = new CreateVmCdRomMsg();
        // A fresh uuid is generated here rather than taken from the API message.
        cmsg.setResourceUuid(Platform.getUuid());
        cmsg.setName(msg.getName());
        cmsg.setIsoUuid(msg.getIsoUuid());
        cmsg.setVmInstanceUuid(group.getSecondaryVmInstanceUuid());
        cmsg.setDescription(msg.getDescription());
        // Routes the message by the secondary vm's uuid, so it reaches the service instance that
        // handles that vm.
        this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
        // The trigger serves both as the callback's AsyncBackup and as the trigger it advances;
        // the flow only moves on when the reply arrives.
        this$0.bus.send(cmsg, new FaultToleranceGroupVmInstanceBase$14$1(this, trigger, new AsyncBackup[0], trigger));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Both checks are needed: there may be no secondary vm, or the creation may have failed
        // and left cdromUuid null.
        if (group.getSecondaryVmInstanceUuid() == null || cdromUuid == null) {
            trigger.rollback();
            return;
        }

        DeleteVmCdRomMsg dmsg = new DeleteVmCdRomMsg();
        dmsg.setCdRomUuid(cdromUuid);
        dmsg.setVmInstanceUuid(group.getSecondaryVmInstanceUuid());
        this$0.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
        // The delete is sent without a callback and rollback continues at once, so a failed delete
        // does not halt the rollback chain.
        this$0.bus.send(dmsg);
        trigger.rollback();
    }

}
