/*
 * Workflow step that deletes, from the group's secondary VM, the CD-ROM whose device id the bundle
 * holds. It has no rollback. When the secondary VM, its database row, the device id or a matching
 * CD-ROM is missing, it calls next() and does nothing. Otherwise it looks up the CD-ROM uuid,
 * sends a delete message to the local vmInstance service, and lets DeleteSecondaryCdRomCallBack
 * continue or fail the workflow.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomEvent;
import org.fenlario.header.vm.cdrom.APIDeleteVmCdRomMsg;
import org.fenlario.header.vm.cdrom.DeleteVmCdRomMsg;
import org.fenlario.header.vm.cdrom.VmCdRomVO;
import org.fenlario.header.vm.cdrom.VmCdRomVO_;
import org.fenlario.header.vo.ResourceVO_;

class DeleteSecondaryCdRomFlow extends NoRollbackFlow {
    String __name__ = "delete-cdrom-to-secondary-vm";

    final FaultToleranceGroupVmInstanceBase owner;
    private final FaultToleranceVmGroupVO group;
    private final FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle bundle;
    private final APIDeleteVmCdRomMsg msg;
    private final APIDeleteVmCdRomEvent evt;

    DeleteSecondaryCdRomFlow(FaultToleranceGroupVmInstanceBase owner, FaultToleranceVmGroupVO group, FaultToleranceGroupVmInstanceBase$1DeleteVmCdRomBundle bundle, APIDeleteVmCdRomMsg msg, APIDeleteVmCdRomEvent evt) {
        this.owner = owner;
        this.group = group;
        this.bundle = bundle;
        this.msg = msg;
        this.evt = evt;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // Any of these three conditions counts as nothing to do: the group has no secondary VM
        // uuid, no VmInstanceVO row exists for that uuid, or the bundle has no device id. The step
        // then succeeds without sending anything.
        if (group.getSecondaryVmInstanceUuid() == null || !owner.dbf.isExist(group.getSecondaryVmInstanceUuid(), VmInstanceVO.class)
                || bundle.cdRomDeviceIdToDelete == null) {
            trigger.next();
            return;
        }

        // The CD-ROM is matched by both the secondary VM uuid and the device id; a null result is
        // treated as nothing to delete.
        String cdRomUuid = Q.New(VmCdRomVO.class).select(ResourceVO_.uuid)
                .eq(VmCdRomVO_.vmInstanceUuid, group.getSecondaryVmInstanceUuid())
                .eq(VmCdRomVO_.deviceId, bundle.cdRomDeviceIdToDelete)
                .findValue();
        if (cdRomUuid == null) {
            trigger.next();
            return;
        }

        DeleteVmCdRomMsg deleteVmCdRomMsg = new DeleteVmCdRomMsg();
        deleteVmCdRomMsg.setVmInstanceUuid(group.getSecondaryVmInstanceUuid());
        deleteVmCdRomMsg.setCdRomUuid(cdRomUuid);
        // Uses local service routing here, unlike the resource-based routing in the create flow.
        owner.bus.makeLocalServiceId(deleteVmCdRomMsg, "vmInstance");
        // The API message is passed as the callback's backup, and the trigger is passed so the
        // callback can complete the step.
        owner.bus.send(deleteVmCdRomMsg, new DeleteSecondaryCdRomCallBack(this, msg, new AsyncBackup[0], trigger, evt));
    }
}
