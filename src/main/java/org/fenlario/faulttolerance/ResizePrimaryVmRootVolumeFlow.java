/*
 * Workflow step that resizes the root volume of a fault-tolerance group's primary VM to the size
 * given in the API request. It has no rollback. If the primary VM record is missing or its root
 * volume already has the requested size, it calls next() without sending anything. Otherwise it
 * sends a resize message routed by volume uuid, and ResizeRootVolumeCallBack continues or fails
 * the workflow.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.volume.APIResizeRootVolumeMsg;
import org.fenlario.header.volume.ResizeVolumeMsg;

class ResizePrimaryVmRootVolumeFlow extends NoRollbackFlow {
    String __name__ = "resize-primary-vm-root-volume";

    private final FaultToleranceVmGroupVO group;
    final FaultToleranceGroupVmInstanceBase owner;
    private final APIResizeRootVolumeMsg msg;

    ResizePrimaryVmRootVolumeFlow(FaultToleranceGroupVmInstanceBase owner, FaultToleranceVmGroupVO group, APIResizeRootVolumeMsg msg) {
        this.owner = owner;
        this.group = group;
        this.msg = msg;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        VmInstanceVO pvm = owner.dbf.findByUuid(group.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        // pvm is checked for null before getRootVolume, so a missing VM skips the step instead of
        // throwing. Equal sizes also skip, since there is nothing to resize.
        if (pvm == null || pvm.getRootVolume().getSize() == msg.getSize()) {
            trigger.next();
            return;
        }

        ResizeVolumeMsg rmsg = new ResizeVolumeMsg();
        rmsg.setVolumeUuid(pvm.getRootVolumeUuid());
        rmsg.setSize(msg.getSize());
        // Routed to the mevoco service responsible for that volume uuid, so it must run after
        // setVolumeUuid.
        owner.bus.makeTargetServiceIdByResourceUuid(rmsg, "mevoco", rmsg.getVolumeUuid());
        // The trigger serves both as the callback's single backup and as the trigger it completes.
        owner.bus.send(rmsg, new ResizeRootVolumeCallBack(this, trigger, new AsyncBackup[0], trigger));
    }
}
