/*
 * Flow step named start-secondary-vm that instantiates the secondary VM of a fault-tolerance group
 * in a paused state. run builds the request from the starter's secondary VM, the primary VM's root
 * volume storage and size, and the group's NIC networks. It persists a one-off disk offering for
 * the root disk and sends the request to the vmInstance service owning that VM. The reply goes to
 * the $48$2$1 callback, which reaches cleanDB and the shared starter through this object.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.configuration.DiskOfferingState;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.vm.InstantiateNewCreatedVmInstanceMsg;
import org.fenlario.header.vm.VmCreationStrategy;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;

class FaultToleranceManagerImpl$48$2 implements Flow {

    @Override
    public void run(FlowTrigger trigger, Map data) {
        InstantiateNewCreatedVmInstanceMsg cmsg = new InstantiateNewCreatedVmInstanceMsg();
        cmsg.setVmInstanceInventory(outerFlow.starter.secondaryVm);
        // The secondary's root volume is placed on the same primary storage as the primary VM's
        // root volume.
        cmsg.setPrimaryStorageUuidForRootVolume(pvm.getRootVolume().getPrimaryStorageUuid());
        cmsg.setStrategy(VmCreationStrategy.CreatedPaused.toString());
        // The L3 network uuids are the ones attached to the group's NICs, passed after an empty
        // list into the manager's NIC spec helper.
        cmsg.setL3NetworkUuids(outerFlow.manager.getVmNicSpecsFromAPICreateVmInstanceMsg(new ArrayList<>(), faultToleranceVmGroupVO.getVmNics().stream().map(VmNicVO::getL3NetworkUuid).collect(Collectors.toList())));
        //让系统自动创建的系统盘规格
        DiskOfferingVO dvo = new DiskOfferingVO();
        // The offering copies the primary root volume size and the primary VM's owner account, so
        // the secondary root disk matches the primary in size and ownership; its name carries the
        // secondary VM uuid.
        dvo.setUuid(Platform.getUuid());
        dvo.setAccountUuid(outerFlow.manager.accountManager.getOwnerAccountUuidOfResource(pvm.getUuid()));
        dvo.setDiskSize(pvm.getRootVolume().getSize());
        dvo.setName("for-create-vm-" + svm.getUuid());
        dvo.setType("DefaultDiskOfferingType");
        dvo.setState(DiskOfferingState.Enabled);
        dvo.setAllocatorStrategy("DefaultPrimaryStorageAllocationStrategy");
        outerFlow.manager.dbf.persist(dvo);
        // The callback deletes this offering by uuid once the reply arrives, whatever the outcome.
        cmsg.setRootDiskOfferingUuid(dvo.getUuid());

        // Routing by the VM uuid sends the request to the service instance that handles that VM.
        outerFlow.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
        outerFlow.manager.bus.send(cmsg, new FaultToleranceManagerImpl$48$2$1(this, trigger, new AsyncBackup[0], cmsg, trigger, faultToleranceVmGroupVO));
    }

    /**
     * Removes the secondary VM row if it still exists and then runs eoCleanup for it; a cleanup
     * exception is only logged, so the caller can still fail the flow with the original error.
     */
    final void cleanDB() {
        VmInstanceVO vm = outerFlow.manager.dbf.findByUuid(outerFlow.starter.secondaryVm.getUuid(), VmInstanceVO.class);
        if (vm != null) {
            outerFlow.manager.dbf.remove(vm);

            try {
                outerFlow.manager.dbf.eoCleanup(VmInstanceVO.class, vm.getUuid());
            } catch (Exception e) {
                FaultToleranceManagerImpl.logger.warn(e.getMessage());
            }
        }
    }

    /**
     * This step undoes nothing itself and just hands the rollback on.
     */
    @Override
    public void rollback(FlowRollback trigger, Map data) {
        trigger.rollback();
    }

    /**
     * Gives access to the manager's services and to the starter that this step and its callback
     * share.
     */
    final FaultToleranceManagerImpl$48 outerFlow;

    private final VmInstanceVO pvm;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    private final VmInstanceVO svm;
    String __name__ = "start-secondary-vm";

    FaultToleranceManagerImpl$48$2(FaultToleranceManagerImpl$48 outerFlow, VmInstanceVO pvm, FaultToleranceVmGroupVO faultToleranceVmGroupVO, VmInstanceVO svm) {
        this.outerFlow = outerFlow;
        this.pvm = pvm;
        this.faultToleranceVmGroupVO = faultToleranceVmGroupVO;
        this.svm = svm;
    }

}
