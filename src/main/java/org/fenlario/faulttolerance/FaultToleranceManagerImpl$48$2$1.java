/*
 * Handles the reply to the instantiate request sent by the start-secondary-vm step. It first
 * deletes the temporary root disk offering named in the request. On failure it removes the
 * secondary VM row through the step's cleanDB and fails the flow. On success it stores the
 * returned inventory on the shared starter, rewrites the VM row as a running user VM and loads the
 * four host ports from the port reference row before calling next.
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

class FaultToleranceManagerImpl$48$2$1 extends CloudBusCallBack {

    FaultToleranceManagerImpl$48$2$1(FaultToleranceManagerImpl$48$2 flow, AsyncBackup backup, AsyncBackup[] backups, InstantiateNewCreatedVmInstanceMsg cmsg, FlowTrigger trigger, FaultToleranceVmGroupVO faultToleranceVmGroupVO) {
        super(backup, backups);
        this.flow = flow;
        this.cmsg = cmsg;
        this.trigger = trigger;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
    }

    final FaultToleranceManagerImpl$48$2 flow;

    private final InstantiateNewCreatedVmInstanceMsg cmsg;

    private final FlowTrigger trigger;

    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    public void run(MessageReply reply) {
        // The offering exists only to size the root volume for this one request, so it is deleted
        // before the success check and is removed on both the failure and the success path.
        if (cmsg.getRootDiskOfferingUuid() != null) {
            flow.outerFlow.manager.dbf.removeByPrimaryKey(cmsg.getRootDiskOfferingUuid(), DiskOfferingVO.class);
        }

        // Returning here leaves the starter's secondaryVm and port fields as they were, and the
        // flow fails with the reply's own error.
        if (!reply.isSuccess()) {
            flow.cleanDB();
            trigger.fail(reply.getError());
            return;
        }

        InstantiateNewCreatedVmInstanceReply r = reply.castReply();
        // Replacing the starter's secondaryVm with the reply's inventory gives the rest of the
        // flow the host, cluster and root volume chosen during instantiation.
        flow.outerFlow.starter.secondaryVm = r.getVmInventory();

        // The row is read again and overwritten from the reply: both last host and current host
        // get the reply's host, and the state is forced to Running with type UserVm, all saved in
        // one updateAndRefresh call.
        VmInstanceVO svo = flow.outerFlow.manager.dbf.findByUuid(r.getVmInventory().getUuid(), VmInstanceVO.class);
        svo.setLastHostUuid(r.getVmInventory().getHostUuid());
        svo.setHostUuid(r.getVmInventory().getHostUuid());
        svo.setClusterUuid(r.getVmInventory().getClusterUuid());
        svo.setZoneUuid(r.getVmInventory().getZoneUuid());
        svo.setHypervisorType(r.getVmInventory().getHypervisorType());
        svo.setRootVolumeUuid(r.getVmInventory().getRootVolumeUuid());
        svo.setState(VmInstanceState.Running);
        svo.setType("UserVm");
        flow.outerFlow.manager.dbf.updateAndRefresh(svo);

        // populate ports for running ft
        FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, faultToleranceVmGroupVO.getUuid()).find();
        // Each port id on the reference row is resolved to its HostPortVO and stored on the shared
        // starter, so the block replication, NBD server and both monitor ports are available to
        // the rest of the flow.
        flow.outerFlow.starter.blockReplicationPort = flow.outerFlow.manager.dbf.findById(ref.getBlockReplicationPortId(), HostPortVO.class);
        flow.outerFlow.starter.nbdServerPort = flow.outerFlow.manager.dbf.findById(ref.getNbdServerPortId(), HostPortVO.class);
        flow.outerFlow.starter.secondaryMonitorPort = flow.outerFlow.manager.dbf.findById(ref.getSecondaryVmMonitorPortId(), HostPortVO.class);
        flow.outerFlow.starter.primaryMonitorPort = flow.outerFlow.manager.dbf.findById(ref.getPrimaryVmMonitorPortId(), HostPortVO.class);

        // next is called only after every starter field is set, so the following step sees the
        // updated VM and ports.
        trigger.next();
    }
}
