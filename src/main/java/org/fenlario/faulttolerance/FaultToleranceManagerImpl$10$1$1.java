/*
 * Handles the bus reply to the request that instantiates the newly created primary VM of a fault
 * tolerance group, then continues or fails the shared flow. On failure it deletes the group's
 * reserved host ports, their reference rows and the group record, then fails the trigger. On
 * success it stores the returned inventory in the shared starter and in the caller's reply, copies
 * placement fields onto the persisted VM row, marks it Running and moves the primary VM's NICs to
 * the group uuid before calling next. run sets thread context first, then goes through the async
 * backup advice into handleReply.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.InstantiateNewCreatedVmInstanceReply;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;
import org.fenlario.header.vm.VmNicVO_;

class FaultToleranceManagerImpl$10$1$1 extends CloudBusCallBack {
    /**
     * Owning flow step, through which the callback reaches the shared flow's manager (database and
     * bus) and the starter, whose primaryVm this callback both reads and replaces.
     */
    final FaultToleranceManagerImpl$10$1 stepFlow;
    private final FlowTrigger trigger;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    private final VmInstanceVO pvm;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    /**
     * The backup arguments go to CloudBusCallBack; the sending step passes its trigger as the
     * backup with an empty backups array. The last statement registers the instance with the
     * thread-context aspect once all fields are set.
     */
    FaultToleranceManagerImpl$10$1$1(FaultToleranceManagerImpl$10$1 stepFlow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply, VmInstanceVO pvm, FaultToleranceVmGroupVO faultToleranceVmGroupVO)
    {
        super(backup, backups);
    	this.stepFlow = stepFlow;
        this.trigger = trigger;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.pvm = pvm;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) { SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this); AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$10$1$1$AjcClosure1(new Object[] { this, reply })); }


    static final void handleReply(FaultToleranceManagerImpl$10$1$1 callback, MessageReply reply)
    {
        if (!reply.isSuccess())
        {
            // The group is looked up through the starter's primary VM, which on this path still
            // holds the inventory the sending step set before the request went out.
            FaultToleranceVmGroupVO groupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(callback.stepFlow.shareFlow.starter.primaryVm.getUuid());
            if (groupVO != null) {
                FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class).eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, groupVO.getUuid()).find();
                if (ref != null) {
                    // All four port ids held by the group reference are deleted in one IN
                    // statement, and only then is the reference row itself removed.
                    SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[] { ref.getNbdServerPortId(), ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId(), ref.getPrimaryVmMonitorPortId() })).delete();

                    callback.stepFlow.shareFlow.manager.dbf.remove(ref);
                }
                // Each NIC redirect reference frees its own four host ports the same way; an empty
                // list frees nothing.
                List redirectPortRefVOS = Q.New(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, groupVO.getUuid()).list();

                for (Iterator iterator = redirectPortRefVOS.iterator(); iterator.hasNext(); ) { VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO = (VmInstanceVmNicRedirectPortRefVO)iterator.next();
                    SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[] { nicRedirectPortRefVO.getMirrorPortId(), nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(), nicRedirectPortRefVO.getPrimaryOutPortId() })).delete();

                    callback.stepFlow.shareFlow.manager.dbf.remove(nicRedirectPortRefVO);
                }

                callback.stepFlow.shareFlow.manager.dbf.remove(groupVO);
            }

            // The trigger fails whether or not a group was found, passing the reply's error on
            // unchanged.
            callback.trigger.fail(reply.getError());
            return;
        }

        // castReply takes the success reply as an InstantiateNewCreatedVmInstanceReply.
        InstantiateNewCreatedVmInstanceReply instantiateReply = reply.castReply();
        callback.stepFlow.shareFlow.starter.primaryVm = instantiateReply.getVmInventory();
        callback.createFaultTolerancePrimaryVmReply.setPrimaryVmInventory(callback.stepFlow.shareFlow.starter.primaryVm);

        // The row is reloaded by uuid so the placement chosen during instantiation (host, cluster,
        // zone, hypervisor type, root volume) overwrites the values persisted before the send.
        VmInstanceVO vo = callback.stepFlow.shareFlow.manager.dbf.findByUuid(instantiateReply.getVmInventory().getUuid(), VmInstanceVO.class);
        vo.setLastHostUuid(instantiateReply.getVmInventory().getHostUuid());
        vo.setHostUuid(instantiateReply.getVmInventory().getHostUuid());
        vo.setClusterUuid(instantiateReply.getVmInventory().getClusterUuid());
        vo.setZoneUuid(instantiateReply.getVmInventory().getZoneUuid());
        vo.setHypervisorType(instantiateReply.getVmInventory().getHypervisorType());
        vo.setRootVolumeUuid(instantiateReply.getVmInventory().getRootVolumeUuid());

        vo.setState(VmInstanceState.Running);
        callback.stepFlow.shareFlow.manager.dbf.updateAndRefresh(vo);

        // NICs still owned by the primary VM uuid are re-pointed to the group uuid, so later
        // queries by vmInstanceUuid find them under the group.
        SQL.New(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, callback.pvm.getUuid())
                .set(VmNicVO_.vmInstanceUuid, callback.faultToleranceVmGroupVO.getUuid())
                .update();

        callback.trigger.next();
    }
}
