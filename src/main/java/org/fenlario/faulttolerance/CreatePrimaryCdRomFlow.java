/*
 * Workflow step that creates a CD-ROM on a fault-tolerance group's primary VM and deletes it again
 * on rollback. run copies the API request's fields into an internal create message and sends it to
 * the service that owns the primary VM. The step completes asynchronously in
 * CreatePrimaryCdRomCallBack, which records the new inventory on the shared event. rollback builds
 * a delete message from that recorded uuid, so it expects run's reply to have set the event
 * inventory.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.CreateVmCdRomMsg;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomEvent;
import org.fenlario.header.vm.cdrom.APICreateVmCdRomMsg;
import org.fenlario.header.vm.cdrom.DeleteVmCdRomMsg;

class CreatePrimaryCdRomFlow implements Flow {
    String __name__ = "create-cdrom-to-primary-vm";

    final FaultToleranceGroupVmInstanceBase owner;
    private final APICreateVmCdRomMsg msg;
    private final FaultToleranceVmGroupVO group;
    private final APICreateVmCdRomEvent evt;

    CreatePrimaryCdRomFlow(FaultToleranceGroupVmInstanceBase owner, APICreateVmCdRomMsg msg, FaultToleranceVmGroupVO group, APICreateVmCdRomEvent event) {
        this.owner = owner;
        this.msg = msg;
        this.group = group;
        this.evt = event;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        CreateVmCdRomMsg cmsg = new CreateVmCdRomMsg();
        cmsg.setResourceUuid(msg.getResourceUuid());
        cmsg.setName(msg.getName());
        cmsg.setIsoUuid(msg.getIsoUuid());
        // The VM uuid comes from the group's primary VM, not from the request.
        cmsg.setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
        cmsg.setDescription(msg.getDescription());

        // Routes the message to the vmInstance service responsible for that VM uuid, so it must
        // run after setVmInstanceUuid.
        owner.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
        // The trigger is passed both as the callback's single backup and as the trigger that the
        // callback completes.
        owner.bus.send(cmsg, new CreatePrimaryCdRomCallBack(this, trigger, new AsyncBackup[0], trigger, evt));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        DeleteVmCdRomMsg dmsg = new DeleteVmCdRomMsg();
        dmsg.setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
        dmsg.setCdRomUuid(evt.getInventory().getUuid());
        owner.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
        // Sent without a callback, so rollback continues immediately and never checks the delete
        // result.
        owner.bus.send(dmsg);

        trigger.rollback();
    }
}
