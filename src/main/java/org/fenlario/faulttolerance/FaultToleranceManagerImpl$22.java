/*
 * A no-rollback flow step that detaches the secondary VM from its fault-tolerance group and
 * destroys it. It clears the group's secondary uuid, asks the fault tolerance service to change
 * the group status, and replies to the failover message. It then tags the old secondary VM as
 * abandoned and sends a destroy with the Direct deletion policy. On the destroy path the flow
 * advances only from the callback, which also removes the host port rows in hostPortIds; the skip
 * paths advance at once.
 */
package org.fenlario.faulttolerance;

import java.util.Map;
import java.util.Set;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;
import org.fenlario.tag.SystemTagCreator;

class FaultToleranceManagerImpl$22
extends NoRollbackFlow {
    String __name__ = "clean-failed-vm";
    final FaultToleranceManagerImpl manager;
    private final FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle;
    private final FailoverPrimaryVmMsg msg;
    private final FailoverPrimaryVmReply reply;
    private final Set hostPortIds;

    FaultToleranceManagerImpl$22(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle, FailoverPrimaryVmMsg msg, FailoverPrimaryVmReply reply, Set hostPortIds) {
        this.manager = manager;
        this.bundle = bundle;
        this.msg = msg;
        this.reply = reply;
        this.hostPortIds = hostPortIds;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.bundle.primaryVmInstanceUuid);
        if (faultToleranceVmGroupVO == null) {
            FaultToleranceManagerImpl.logger.debug(String.format("missing ft vm group for vm %s skip clean up", this.bundle.primaryVmInstanceUuid));
            trigger.next();
            return;
        }
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            trigger.next();
            return;
        }
        // The uuid is kept before the field is cleared below, because the tag and the destroy
        // message still need it.
        String vmNeedBeDeleted = faultToleranceVmGroupVO.getSecondaryVmInstanceUuid();
        FaultToleranceManagerImpl.logger.debug("current primary vm uuid is " + faultToleranceVmGroupVO.getPrimaryVmInstanceUuid() + " current secondary vm uuid is " + faultToleranceVmGroupVO.getSecondaryVmInstanceUuid());
        faultToleranceVmGroupVO.setSecondaryVmInstanceUuid(null);
        // The cleared secondary is persisted before any of the messages below are sent.
        this.manager.dbf.updateAndRefresh(faultToleranceVmGroupVO);
        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid());
        this.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        this.manager.bus.send(cmsg);
        // The failover caller gets its reply here, before the old secondary is destroyed, so the
        // reply does not depend on deletion.
        this.manager.bus.reply(this.msg, this.reply);
        SystemTagCreator creator = FaultToleranceSystemTags.FT_ABANDONED_SECONDARY_VM.newSystemTagCreator(vmNeedBeDeleted);
        creator.inherent = false;
        creator.recreate = true;
        creator.create();
        DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
        dmsg.setVmInstanceUuid(vmNeedBeDeleted);
        dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
        this.manager.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
        // trigger is passed both as the backup argument and as the trigger the callback advances.
        // hostPortIds goes to the callback, which deletes those rows after the destroy reply.
        this.manager.bus.send(dmsg, new FaultToleranceManagerImpl$22$1(this, trigger, new AsyncBackup[0], vmNeedBeDeleted, this.hostPortIds, trigger));
    }
}
