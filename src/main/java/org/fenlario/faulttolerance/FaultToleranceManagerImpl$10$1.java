/*
 * First step of the primary VM creation flow: it persists the VM record, tags it with the fault
 * tolerance HA level, builds the group record and asks the VM service to instantiate the VM on the
 * requested host with an instant start strategy. The outcome is decided asynchronously by the
 * reply callback, which calls next or fail. The step writes the new inventory into the shared
 * starter, and rollback reads that same starter to choose what to undo.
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

/**
 * (1)persist VmInstanceVO
 * (2)add fault tolerance HA system tag
 * (3)create fault tolerance group vm vo
 * (4)get l3-uuid list from the api msg and its systemTags
 * (5)create primary vm
 * */
class FaultToleranceManagerImpl$10$1
        implements Flow
{
    FaultToleranceManagerImpl$10$1(FaultToleranceManagerImpl$10 shareFlow, CreateFaultTolerancePrimaryVmMsg msg, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply)
    {
    	this.shareFlow = shareFlow;
        this.msg = msg;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.__name__ = "create-fault-tolerance-primary-vm";
    }

    final FaultToleranceManagerImpl$10 shareFlow;
    private final CreateFaultTolerancePrimaryVmMsg msg;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    String __name__;

    public void run(final FlowTrigger trigger, Map data)
    {
        VmInstanceVO pvm = this.shareFlow.manager.persistVmInstance(this.msg, this.msg.getResourceUuid());

        // From this line on the starter holds the persisted VM's inventory, which both the reply
        // callback and rollback use to find the VM by uuid.
        this.shareFlow.starter.primaryVm = VmInstanceInventory.valueOf(pvm);

        SystemTagCreator creator = HaSystemTags.HA.newSystemTagCreator(this.shareFlow.starter.primaryVm.getUuid());
        // The tag's single token maps the HA token to the FaultTolerance level.
        creator.setTagByTokens(CollectionDSL.map(CollectionDSL.e(HaSystemTags.HA_TOKEN, VmHaLevel.FaultTolerance)));
        creator.ignoreIfExisting = true;
        creator.create();

        // The group record is built from the persisted VM with a null second argument; the
        // callback needs it to re-point the NICs on success.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = this.shareFlow.manager.generateFaultToleranceVmVO(pvm, null);

        InstantiateNewCreatedVmInstanceMsg cmsg = new InstantiateNewCreatedVmInstanceMsg();
        cmsg.setHostUuid(this.msg.getHostUuid());
        cmsg.setVmInstanceInventory(this.shareFlow.starter.primaryVm);
        cmsg.setPrimaryStorageUuidForRootVolume(this.msg.getPrimaryStorageUuidForRootVolume());
        cmsg.setStrategy(VmCreationStrategy.InstantStart.toString());
        cmsg.setTimeout(this.msg.getTimeout());
        cmsg.setRootVolumeSystemTags(this.msg.getRootVolumeSystemTags());
        cmsg.setDataVolumeSystemTags(this.msg.getDataVolumeSystemTags());
        // The L3 network list is derived by the manager from the request's system tags together
        // with its explicit L3 uuids.
        cmsg.setL3NetworkUuids(this.shareFlow.manager.getVmNicSpecsFromAPICreateVmInstanceMsg(this.msg.getSystemTags(), this.msg.getL3NetworkUuids()));
        // The message is routed by the VM uuid to the vmInstance service.
        this.shareFlow.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
        // The trigger is passed twice, as the callback's backup and as the trigger it calls; the
        // callback also gets the persisted row and the group record.
        this.shareFlow.manager.bus.send(cmsg, new FaultToleranceManagerImpl$10$1$1(this, trigger, new AsyncBackup[0], trigger, this.createFaultTolerancePrimaryVmReply, pvm, faultToleranceVmGroupVO));
    }


    /**
     * Undoes the step according to what the starter holds: if the primary VM row exists, the
     * group's host ports and reference rows are freed and a Direct destroy is sent; otherwise, if
     * a secondary VM was recorded, its row is removed. trigger.rollback is called on every path.
     */
    public void rollback(FlowRollback trigger, Map data)
    {
        // The existence check keeps a destroy from being sent for a VM whose row was never written
        // or is already gone.
        if ((this.shareFlow.starter.primaryVm != null) && (this.shareFlow.manager.dbf.isExist(this.shareFlow.starter.primaryVm.getUuid(), VmInstanceVO.class)))
        {
            FaultToleranceVmGroupVO groupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.shareFlow.starter.primaryVm.getUuid());
            if (groupVO != null) {
                FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class).eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, groupVO.getUuid()).find();
                if (ref != null) {
                    SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[] { ref.getNbdServerPortId(), ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId(), ref.getPrimaryVmMonitorPortId() })).delete();

                    this.shareFlow.manager.dbf.remove(ref);
                }
                List<VmInstanceVmNicRedirectPortRefVO> redirectPortRefVOS = Q.New(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, groupVO.getUuid()).list();
                for (VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO : redirectPortRefVOS) {
                    SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[] { nicRedirectPortRefVO.getMirrorPortId(), nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(), nicRedirectPortRefVO.getPrimaryOutPortId() })).delete();

                    this.shareFlow.manager.dbf.remove(nicRedirectPortRefVO);
                }
            }
            DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
            dmsg.setVmInstanceUuid(this.shareFlow.starter.primaryVm.getUuid());
            dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
            this.shareFlow.manager.bus.makeTargetServiceIdByResourceUuid(dmsg, "vmInstance", dmsg.getVmInstanceUuid());
            // Sent without a callback, so rollback continues at once and does not see whether the
            // destroy succeeded.
            this.shareFlow.manager.bus.send(dmsg);
            trigger.rollback();
            return;
        }
        // With no primary VM row and no secondary VM recorded there is nothing to undo.
        if (this.shareFlow.starter.secondaryVm == null) {
            trigger.rollback();
            return;
        }
        // Only the secondary VM's database row is removed here; no destroy message is sent for it.
        VmInstanceVO svm = this.shareFlow.manager.dbf.findByUuid(this.shareFlow.starter.secondaryVm.getUuid(), VmInstanceVO.class);
        this.shareFlow.manager.dbf.remove(svm);
        trigger.rollback();
    }
}
