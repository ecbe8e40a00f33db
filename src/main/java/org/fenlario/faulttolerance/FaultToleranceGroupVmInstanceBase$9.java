/*
 * Workflow step, with no rollback, that deletes a CD-ROM from a fault-tolerance group's primary
 * VM. It looks up the device id of the CD-ROM whose uuid is in the API message. With no matching
 * row it moves straight to the next step. Otherwise it records the id in the shared bundle and
 * sends DeleteVmCdRomMsg for the primary VM. The $9$1 callback is left to advance or fail the
 * trigger.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomEvent;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomMsg;
import org.fenlario.header.vm.cdrom.DeleteVmCdRomMsg;
import org.fenlario.header.vm.cdrom.VmCdRomVO;
import org.fenlario.header.vm.cdrom.VmCdRomVO_;
import org.fenlario.header.vo.ResourceVO_;

class FaultToleranceGroupVmInstanceBase$9 extends NoRollbackFlow {
    String __name__ = "delete-cdrom-to-primary-vm";

    final FaultToleranceGroupVmInstanceBase outer;
    private final APIDeleteVmCdRomMsg msg;
    /**
     * Shared with other holders of the bundle; this step writes cdRomDeviceIdToDelete into it.
     */
    private final FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle bundle;
    private final FaultToleranceVmGroupVO group;
    private final APIDeleteVmCdRomEvent evt;

    FaultToleranceGroupVmInstanceBase$9(FaultToleranceGroupVmInstanceBase base, APIDeleteVmCdRomMsg apiMsg, FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle cdRomBundle, FaultToleranceVmGroupVO groupVO, APIDeleteVmCdRomEvent event) {
        outer = base;
        msg = apiMsg;
        bundle = cdRomBundle;
        group = groupVO;
        evt = event;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        Integer cdRomDeviceId = Q.New(VmCdRomVO.class)
                .select(VmCdRomVO_.deviceId)
                .eq(ResourceVO_.uuid, msg.getUuid())
                .findValue();
        // A missing CD-ROM is not treated as an error: the step passes and
        // bundle.cdRomDeviceIdToDelete keeps its previous value.
        if (cdRomDeviceId == null) {
            trigger.next();
            return;
        }

        // Stored before the send, so a device id such as 2 is in the bundle whether the reply
        // succeeds or fails.
        bundle.cdRomDeviceIdToDelete = cdRomDeviceId;

        DeleteVmCdRomMsg dmsg = new DeleteVmCdRomMsg();
        dmsg.setVmInstanceUuid(group.getPrimaryVmInstanceUuid());
        dmsg.setCdRomUuid(msg.getUuid());
        // Routed to the vmInstance service that owns the primary VM set above.
        outer.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
        // The trigger is not advanced here; the callback calls next or fail when the reply
        // arrives, so returning from run does not end the step.
        outer.bus.send(dmsg, new FaultToleranceGroupVmInstanceBase$9$1(this, msg, new AsyncBackup[0], trigger, evt));
    }
}
