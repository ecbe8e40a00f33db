/*
 * Handles the reply to instantiating the secondary VM for StartSecondaryVmFlow. If a root disk
 * offering UUID was set on the request, that offering is deleted first, whatever the outcome. On
 * failure, the flow's database records are cleaned and the trigger fails. On success, placement
 * and volume data from the returned inventory are copied into the secondary VM record, which is
 * marked Running, and the four host ports recorded for the group are loaded into the shared
 * starter before the trigger advances.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.InstantiateNewCreatedVmInstanceMsg;
import org.fenlario.header.vm.InstantiateNewCreatedVmInstanceReply;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;

class StartSecondaryVmCallback extends CloudBusCallBack {
    final StartSecondaryVmFlow flow;
    private final InstantiateNewCreatedVmInstanceMsg cmsg;
    private final FlowTrigger trigger;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    StartSecondaryVmCallback(StartSecondaryVmFlow flow, AsyncBackup backup, AsyncBackup[] others, InstantiateNewCreatedVmInstanceMsg cmsg,
                             FlowTrigger trigger, FaultToleranceVmGroupVO vo) {
        super(backup, others);
        this.flow = flow;
        this.cmsg = cmsg;
        this.trigger = trigger;
        this.faultToleranceVmGroupVO = vo;
    }

    @Override
    public void run(MessageReply reply) {
        // the temporary root disk offering is only needed while instantiating the vm
        if (cmsg.getRootDiskOfferingUuid() != null) {
            flow.parent.manager.dbf.removeByPrimaryKey(cmsg.getRootDiskOfferingUuid(), DiskOfferingVO.class);
        }

        // On failure, cleanDB is called before the trigger fails, and nothing is written to the
        // starter or to the VM record.
        if (!reply.isSuccess()) {
            flow.cleanDB();
            trigger.fail(reply.getError());
            return;
        }
        InstantiateNewCreatedVmInstanceReply r = reply.castReply();
        // Later flows in the chain read the secondary VM from the shared starter, so it is set
        // before the trigger advances.
        flow.parent.starter.secondaryVm = r.getVmInventory();
        // The record is reloaded from the database, and its host, cluster, zone, hypervisor and
        // root volume are taken from the reply; lastHostUuid and hostUuid both get the new host.
        VmInstanceVO svm = flow.parent.manager.dbf.findByUuid(r.getVmInventory().getUuid(), VmInstanceVO.class);
        svm.setLastHostUuid(r.getVmInventory().getHostUuid());
        svm.setHostUuid(r.getVmInventory().getHostUuid());
        svm.setClusterUuid(r.getVmInventory().getClusterUuid());
        svm.setZoneUuid(r.getVmInventory().getZoneUuid());
        svm.setHypervisorType(r.getVmInventory().getHypervisorType());
        svm.setRootVolumeUuid(r.getVmInventory().getRootVolumeUuid());
        svm.setState(VmInstanceState.Running);
        svm.setType("UserVm");
        flow.parent.manager.dbf.updateAndRefresh(svm);

        FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class).eq(
                FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();

        // Port rows are looked up by the IDs stored on the ref, and each result lands in a starter
        // field shared with the flows that follow.
        flow.parent.starter.blockReplicationPort = flow.parent.manager.dbf.findById(ref.getBlockReplicationPortId(), HostPortVO.class);
        flow.parent.starter.nbdServerPort = flow.parent.manager.dbf.findById(ref.getNbdServerPortId(), HostPortVO.class);
        flow.parent.starter.secondaryMonitorPort = flow.parent.manager.dbf.findById(ref.getSecondaryVmMonitorPortId(), HostPortVO.class);
        flow.parent.starter.primaryMonitorPort = flow.parent.manager.dbf.findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class);

        trigger.next();
    }
}
