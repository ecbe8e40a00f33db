/*
 * A workflow step that starts COLO synchronisation on the primary VM's host and can undo it on
 * rollback. run fills a StartColoSyncMsg from the shared starter state, global config and the
 * fault-tolerance group's NICs, then sends it to the primary host; StartColoSyncCallback sets
 * coloMigrationFinished on success. rollback reads that flag. If the sync never finished, it just
 * passes the rollback on. Otherwise it sends a quorum-config rollback command to the primary
 * host's agent, and RollbackQuorumConfigCallback continues the chain.
 */
package org.fenlario.faulttolerance;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.StartColoSyncMsg;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicInventory;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;
import org.fenlario.kvm.KVMHostInventory;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.kvm.VolumeTO;

class StartColoSyncFlow implements Flow {
    String __name__;

    /**
     * Written only by StartColoSyncCallback on a successful reply and read by rollback. It starts
     * false, so a run that failed at this step skips the agent call.
     */
    boolean coloMigrationFinished = false;

    final FaultToleranceManagerImpl manager;
    final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

    StartColoSyncFlow(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl.FaultToleranceVmStarter starter) {
        this.manager = manager;
        this.starter = starter;
        __name__ = "start-colo-sync";
    }
    @Override
    public void run(FlowTrigger trigger, Map data) {
        StartColoSyncMsg startColoSyncMsg = new StartColoSyncMsg();
        // Ports held by the starter go through toFaultTolerancePort before being sent, as the NBD
        // server port does below.
        startColoSyncMsg.setBlockReplicationPort(FaultToleranceManagerImpl.toFaultTolerancePort(starter.blockReplicationPort.getPort()));
        startColoSyncMsg.setHostUuid(starter.primaryVm.getHostUuid());
        startColoSyncMsg.setVmInstanceUuid(starter.primaryVm.getUuid());
        startColoSyncMsg.setNbdServerPort(FaultToleranceManagerImpl.toFaultTolerancePort(starter.nbdServerPort.getPort()));
        startColoSyncMsg.setSecondaryVmHostIp(FaultToleranceManagerImpl.getHostFaultToleranceAddress(starter.secondaryVm.getHostUuid()));
        // The checkpoint delay is read from global config as a Long each time the step runs.
        startColoSyncMsg.setCheckpointDelay(FaultToleranceGlobalConfig.CHECKPOINT_DELAY.value(Long.class));
        startColoSyncMsg.setFullSync(starter.fullSync);

        // The group is looked up by the primary VM's UUID and has to exist, because its NICs are
        // read on the next line; the group's NIC list is what gets sent.
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(starter.primaryVm.getUuid());
        startColoSyncMsg.setNics(VmNicInventory.valueOf(group.getVmNics()));

        manager.bus.makeTargetServiceIdByResourceUuid(startColoSyncMsg, "host", startColoSyncMsg.getHostUuid());
        manager.bus.send(startColoSyncMsg, new StartColoSyncCallback(this, trigger, new AsyncBackup[0], trigger));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        if (!coloMigrationFinished) {
            trigger.rollback();
            return;
        }

        // The command carries the primary VM's UUID and the number of NIC redirect ports, not the
        // ports themselves.
        FaultToleranceManagerImpl.RollbackQuorumConfigCmd cmd = new FaultToleranceManagerImpl.RollbackQuorumConfigCmd();
        cmd.setVmInstanceUuid(starter.primaryVm.getUuid());
        cmd.setNicNumber(starter.vmNicRedirectPorts.size());
        VmInstanceVO vm = manager.dbf.findByUuid(starter.primaryVm.getUuid(), VmInstanceVO.class);
        // Only Root and Data volumes are kept. For example, a VM with one root volume, two data
        // volumes and one volume of another type yields a list of three.
        List<VolumeInventory> volumes = vm.getAllVolumes()
                .stream()
                .filter(v->v.getType() == VolumeType.Data || v.getType() == VolumeType.Root)
                .map(VolumeInventory::valueOf)
                .collect(Collectors.toList());
        // The primary host's record is loaded because VolumeTO.valueOf needs the host inventory to
        // convert the volumes.
        KVMHostVO host = manager.dbf.findByUuid(starter.primaryVm.getHostUuid(), KVMHostVO.class);
        cmd.setVolumes(VolumeTO.valueOf(volumes, KVMHostInventory.valueOf(host)));

        KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(starter.primaryVm.getHostUuid());
        msg.setCommand(cmd);
        msg.setNoStatusCheck(true);
        msg.setPath("/rollback/quorum/config");
        manager.bus.makeTargetServiceIdByResourceUuid(msg, "host", msg.getHostUuid());
        // The rollback trigger is both the async backup and the trigger handed to the callback,
        // which calls rollback on every outcome.
        manager.bus.send(msg, new RollbackQuorumConfigCallback(this, trigger, new AsyncBackup[0], trigger));
    }
}
