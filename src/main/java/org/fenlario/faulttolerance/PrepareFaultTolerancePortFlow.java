/*
 * Prepares host ports and fault-tolerance context as one step of a workflow that creates a
 * fault-tolerance VM pair. run loads both VMs' inventories into the shared
 * FaultToleranceVmStarter, then runs PrimaryVmPortSyncBatch, which either fails the trigger or
 * fills the starter with nic redirect ports and the primary monitor port. The flow advances only
 * when the batch has filled those ports. rollback deletes host ports recorded for the group,
 * removes or destroys the secondary VM unless the message asks to skip that, and then continues
 * the rollback chain.
 */
package org.fenlario.faulttolerance;

import java.util.Arrays;
import java.util.Map;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.FaultToleranceManagerImpl.FaultToleranceVmStarter;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO_;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.DestroyVmInstanceMsg;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceDeletionPolicyManager;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;

class PrepareFaultTolerancePortFlow implements Flow {
    String __name__ = "prepare-port-and-context";

    private final FaultToleranceManagerImpl manager;
    private final FaultToleranceVmStarter starter;
    private final VmInstanceVO primaryVm;
    private final VmInstanceVO secondaryVm;
    private final FaultToleranceVmGroupVO vmGroupVO;
    private final CreateFaultToleranceVmMsg msg;

    PrepareFaultTolerancePortFlow(FaultToleranceManagerImpl manager, FaultToleranceVmStarter starter,
                                          VmInstanceVO primaryVm, VmInstanceVO secondaryVm, FaultToleranceVmGroupVO vmGroupVO,
                                          CreateFaultToleranceVmMsg msg
                                         ) {
        this.manager = manager;
        this.starter = starter;
        this.primaryVm = primaryVm;
        this.secondaryVm = secondaryVm;
        this.vmGroupVO = vmGroupVO;
        this.msg = msg;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        FaultToleranceManagerImpl.logger.debug("internal create port");
        // The inventories must be set before the batch runs, because the batch compares port hosts
        // with starter.primaryVm's host uuid.
        starter.fullSync = true;
        starter.primaryVm = VmInstanceInventory.valueOf(primaryVm);
        starter.secondaryVm = VmInstanceInventory.valueOf(secondaryVm);

        // On error the batch fails the trigger itself. On success it leaves the nic redirect ports
        // and the primary monitor port in the starter, and only then does the flow go on.
        starter.vmNicRedirectPorts = null;
        new PrimaryVmPortSyncBatch(manager, starter, vmGroupVO, trigger, primaryVm).execute();
        if (starter.vmNicRedirectPorts != null) {
            trigger.next();
        }
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // The port ref is looked up by vmInstanceUuid equal to the group uuid, matching how the
        // batch queries it.
        FaultToleranceVmInstanceGroupHostPortRefVO ref = Q.New(FaultToleranceVmInstanceGroupHostPortRefVO.class)
                .eq(FaultToleranceVmInstanceGroupHostPortRefVO_.vmInstanceUuid, vmGroupVO.getUuid())
                .find();
        if (ref != null) {
            // Only the NBD server, block replication and secondary monitor ports are deleted here;
            // the ref row itself is not removed by this step.
            SQL.New(HostPortVO.class).in(HostPortVO_.id, Arrays.asList(ref.getNbdServerPortId(),
                    ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId())
            ).delete();
        }

        // The secondary VM cleanup runs only when the starter holds a secondary inventory and the
        // message does not set skipSvmRollBack; either way the rollback chain continues.
        if (starter.secondaryVm != null&&!msg.isSkipSvmRollBack()) {
            // A secondary still in Created state is deleted straight from the database, while any
            // other state goes through a DestroyVmInstanceMsg with the Direct deletion policy.
            if (VmInstanceState.Created.toString().equals(starter.secondaryVm.getState())) {
                // The group's reference to the secondary is cleared and saved before the VM row is
                // removed, so the group never points at a deleted row.
                vmGroupVO.setSecondaryVmInstanceUuid(null);
                manager.dbf.updateAndRefresh(vmGroupVO);
                manager.dbf.removeByPrimaryKey(starter.secondaryVm.getUuid(), VmInstanceVO.class);
            } else {
                DestroyVmInstanceMsg dmsg = new DestroyVmInstanceMsg();
                dmsg.setVmInstanceUuid(starter.secondaryVm.getUuid());
                dmsg.setDeletionPolicy(VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy.Direct);
                manager.bus.makeTargetServiceIdByResourceUuid(dmsg, VmInstanceConstant.SERVICE_ID, dmsg.getVmInstanceUuid());
                manager.bus.send(dmsg, new CloudBusCallBack(null) {
                    @Override
                    public void run(MessageReply reply) {
                        // The reply's success is not checked; the group's secondary uuid is
                        // cleared only when the VM row no longer exists.
                        if (manager.dbf.isExist(starter.secondaryVm.getUuid(), VmInstanceVO.class)) {
                            return;
                        }

                        vmGroupVO.setSecondaryVmInstanceUuid(null);
                        manager.dbf.updateAndRefresh(vmGroupVO);
                    }
                });
            }
            // The rollback moves on right after the destroy message is sent and does not wait for
            // its reply.
            trigger.rollback();
        } else{
            trigger.rollback();
        }

    }

}
