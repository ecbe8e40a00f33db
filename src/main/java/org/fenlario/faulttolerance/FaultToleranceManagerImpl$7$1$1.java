/*
 * Handles the reply to the request that instantiates a new fault-tolerance primary VM. On failure
 * it deletes the VM's fault-tolerance group, that group's host-port reservations and its NIC
 * redirect port records, then fails the flow. On success it stores the returned inventory in the
 * shared starter and in the pending reply. It then writes the host, cluster, zone, hypervisor and
 * root volume back to the VM record and marks the VM Running. Finally it reassigns the VM's NICs
 * to the group and advances the flow.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.List;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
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

class FaultToleranceManagerImpl$7$1$1 extends CloudBusCallBack {
    /**
     * This is the enclosing step. Through its shareFlow the callback reaches the starter, which
     * holds the VM inventories, and the manager's database facade.
     */
    final FaultToleranceManagerImpl$7$1 flow;
    private final FlowTrigger trigger;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    /**
     * This VM record was persisted before the request was sent. Its uuid selects the NICs that are
     * moved on success.
     */
    private final VmInstanceVO pvm;
    /**
     * This is the group created for pvm. Its uuid becomes the NICs' new owner.
     */
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    FaultToleranceManagerImpl$7$1$1(FaultToleranceManagerImpl$7$1 flow, AsyncBackup backup, AsyncBackup[] extraBackups, FlowTrigger trigger, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply, VmInstanceVO pvm, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        super(backup, extraBackups);
        this.flow = flow;
        this.trigger = trigger;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.pvm = pvm;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            // release the reserved host ports and the fault tolerance group of the failed primary vm
            FaultToleranceVmGroupVO ft = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.flow.shareFlow.starter.primaryVm.getUuid());
            if (ft != null) {
                // The port ref is keyed by the group uuid stored in its vmInstanceUuid column, not
                // by the VM uuid.
                FaultToleranceVmInstanceGroupHostPortRefVO ftref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class).eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, ft.getUuid()).find();
                if (ftref != null) {
                    // The four host-port rows this ref reserved are deleted before the ref itself.
                    // When no ref exists, this whole step is skipped.
                    SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[]{ftref.getNbdServerPortId(), ftref.getBlockReplicationPortId(), ftref.getSecondaryVmMonitorPortId(), ftref.getPrimaryVmMonitorPortId()})).delete();
                    this.flow.shareFlow.manager.dbf.remove(ftref);
                }
                List<VmInstanceVmNicRedirectPortRefVO> redirectPortRefVOS = Q.New(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmInstanceUuid, ft.getUuid()).list();
                // Each NIC redirect ref reserves four more host ports. If the list is empty, no
                // rows are touched.
                for (VmInstanceVmNicRedirectPortRefVO nicRedirectPortRefVO : redirectPortRefVOS) {
                    SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(new Long[]{nicRedirectPortRefVO.getMirrorPortId(), nicRedirectPortRefVO.getPrimaryInPortId(), nicRedirectPortRefVO.getSecondaryInPortId(), nicRedirectPortRefVO.getPrimaryOutPortId()})).delete();
                    this.flow.shareFlow.manager.dbf.remove(nicRedirectPortRefVO);
                }
                // The group is removed last, after every row that points at it.
                this.flow.shareFlow.manager.dbf.remove(ft);
            }
            this.trigger.fail(reply.getError());
            return;
        }
        InstantiateNewCreatedVmInstanceReply r = reply.castReply();
        // The starter's inventory is replaced with the one from the reply, which carries the
        // placement chosen during instantiation. The next step reads this uuid.
        this.flow.shareFlow.starter.primaryVm = r.getVmInventory();
        this.createFaultTolerancePrimaryVmReply.setPrimaryVmInventory(this.flow.shareFlow.starter.primaryVm);
        // The record is reloaded so the placement fields can be copied onto it. updateAndRefresh
        // then saves them together with the Running state.
        VmInstanceVO vo = this.flow.shareFlow.manager.dbf.findByUuid(r.getVmInventory().getUuid(), VmInstanceVO.class);
        vo.setLastHostUuid(r.getVmInventory().getHostUuid());
        vo.setHostUuid(r.getVmInventory().getHostUuid());
        vo.setClusterUuid(r.getVmInventory().getClusterUuid());
        vo.setZoneUuid(r.getVmInventory().getZoneUuid());
        vo.setHypervisorType(r.getVmInventory().getHypervisorType());
        vo.setRootVolumeUuid(r.getVmInventory().getRootVolumeUuid());
        vo.setState(VmInstanceState.Running);
        this.flow.shareFlow.manager.dbf.updateAndRefresh(vo);
        // move the nics of the primary vm to the fault tolerance group
        SQL.New(VmNicVO.class).eq(VmNicVO_.vmInstanceUuid, this.pvm.getUuid()).set(VmNicVO_.vmInstanceUuid, this.faultToleranceVmGroupVO.getUuid()).update();
        this.trigger.next();
    }
}
