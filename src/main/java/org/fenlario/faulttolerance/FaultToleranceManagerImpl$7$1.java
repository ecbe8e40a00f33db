/*
 * First step of the primary-VM creation chain. run persists the VM record, tags it with the
 * FaultTolerance HA level, and creates its fault-tolerance group. It then sends an instantiate
 * request, whose callback completes or fails the step. If no primary record exists, rollback only
 * removes a recorded secondary VM row. Otherwise it releases the group's reserved host ports and
 * NIC redirect ports and sends a direct destroy for the primary VM. The starter inside shareFlow
 * carries the VM inventories between steps.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.ha.HaSystemTags;
import org.fenlario.ha.VmHaLevel;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.InstantiateNewCreatedVmInstanceMsg;
import org.fenlario.header.vm.VmCreationStrategy;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionDSL;

class FaultToleranceManagerImpl$7$1 implements Flow {
    final FaultToleranceManagerImpl$7 shareFlow;
    private final CreateFaultTolerancePrimaryVmMsg msg;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    String __name__ = "create-fault-tolerance-primary-vm";

    FaultToleranceManagerImpl$7$1(FaultToleranceManagerImpl$7 shareFlow, CreateFaultTolerancePrimaryVmMsg msg, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply) {
        this.shareFlow = shareFlow;
        this.msg = msg;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The record is written before instantiation, so the tag, the group and a later rollback
        // can all find the VM by uuid.
        VmInstanceVO pvm = this.shareFlow.manager.persistVmInstance(this.msg, this.msg.getResourceUuid());
        // primaryVm is set at this point. rollback uses it, together with an existence check, to
        // decide whether there is a primary VM to clean up.
        this.shareFlow.starter.primaryVm = VmInstanceInventory.valueOf(pvm);
        SystemTagCreator creator = HaSystemTags.HA.newSystemTagCreator(this.shareFlow.starter.primaryVm.getUuid());
        creator.setTagByTokens(CollectionDSL.map(new Map.Entry[]{CollectionDSL.e(HaSystemTags.HA_TOKEN, VmHaLevel.FaultTolerance)}));
        // With this flag, a tag that already exists is left in place instead of being created
        // again.
        creator.ignoreIfExisting = true;
        creator.create();
        // The group is built from pvm with null as its second argument. The callback later moves
        // pvm's NICs to it.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = this.shareFlow.manager.generateFaultToleranceVmVO(pvm, null);
        InstantiateNewCreatedVmInstanceMsg cmsg = new InstantiateNewCreatedVmInstanceMsg();
        cmsg.setHostUuid(this.msg.getHostUuid());
        cmsg.setVmInstanceInventory(this.shareFlow.starter.primaryVm);
        cmsg.setPrimaryStorageUuidForRootVolume(this.msg.getPrimaryStorageUuidForRootVolume());
        cmsg.setStrategy(VmCreationStrategy.InstantStart.toString());
        cmsg.setTimeout(this.msg.getTimeout());
        cmsg.setRootVolumeSystemTags(this.msg.getRootVolumeSystemTags());
        cmsg.setDataVolumeSystemTags(this.msg.getDataVolumeSystemTags());
        // The NIC specs come from the message's system tags combined with its L3 network uuids.
        cmsg.setL3NetworkUuids(this.shareFlow.manager.getVmNicSpecsFromAPICreateVmInstanceMsg(this.msg.getSystemTags(), this.msg.getL3NetworkUuids()));
        // The request is routed to the vmInstance service by the new VM's uuid.
        this.shareFlow.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
        // The trigger is passed twice: once as the callback's AsyncBackup and once as the trigger
        // the reply completes.
        this.shareFlow.manager.bus.send(cmsg, new FaultToleranceManagerImpl$7$1$1(this, trigger, new AsyncBackup[0], trigger, this.createFaultTolerancePrimaryVmReply, pvm, faultToleranceVmGroupVO));
    }

    public void rollback(FlowRollback trigger, Map data) {
        // With no primary VM to destroy, rollback only removes the secondary VM's database row
        // when one was recorded, then passes the rollback on.
        if (this.shareFlow.starter.primaryVm == null || !this.shareFlow.manager.dbf.isExist(this.shareFlow.starter.primaryVm.getUuid(), VmInstanceVO.class)) {
            VmInstanceVO svm;
            if (this.shareFlow.starter.secondaryVm == null) {
                trigger.rollback();
                return;
            } else {
                svm = this.shareFlow.manager.dbf.findByUuid(this.shareFlow.starter.secondaryVm.getUuid(), VmInstanceVO.class);
                // Only the database row is removed here; no destroy message is sent for the
                // secondary VM.
                this.shareFlow.manager.dbf.remove(svm);
                trigger.rollback();
                return;
            }
        }
        // release the reserved host ports, then destroy the primary vm
        FaultToleranceVmGroupVO ft = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.shareFlow.starter.primaryVm.getUuid());
        if (ft != null) {
            // The port ref is looked up by the group uuid, the same key the callback's failure
            // branch uses.
            FaultToleranceVmInstanceGroupHostPortRefVO ftref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class).eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, ft.getUuid()).find();
            if (ftref != null) {
                SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[]{ftref.getNbdServerPortId(), ftref.getBlockReplicationPortId(), ftref.getSecondaryVmMonitorPortId(), ftref.getPrimaryVmMonitorPortId()})).delete();
                this.shareFlow.manager.dbf.remove(ftref);
            }
            List<VmInstanceVmNicRedirectPortRefVO> redirectPortRefVOS = Q.New(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, ft.getUuid()).list();
            for (VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO : redirectPortRefVOS) {
                SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[]{nicRedirectPortRefVO.getMirrorPortId(), nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(), nicRedirectPortRefVO.getPrimaryOutPortId()})).delete();
                this.shareFlow.manager.dbf.remove(nicRedirectPortRefVO);
            }
        }
        DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
        dmsg.setVmInstanceUuid(this.shareFlow.starter.primaryVm.getUuid());
        dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
        this.shareFlow.manager.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
        // The destroy is sent without a callback, so rollback continues at once without waiting
        // for its result.
        this.shareFlow.manager.bus.send(dmsg);
        trigger.rollback();
    }
}
