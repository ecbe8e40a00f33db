/*
 * Creates the secondary vm of a fault-tolerance group from the inventory already stored on the
 * parent's starter, using the L3 network uuids taken from the group's nics. Before sending, run
 * persists a disk offering row so the instantiate request can name a root disk offering of the
 * primary root volume's size. The step finishes through its reply callback rather than in run
 * itself. cleanDB is a separate helper that removes the secondary vm row when one exists; a
 * missing row makes it do nothing.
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

/**
 * Instantiates the secondary vm paused, with a one-off root disk offering. Its reply is handled by
 * StartSecondaryVmCallback.
 */
class StartSecondaryVmFlow implements Flow {
    String __name__ = "start-secondary-vm";

    /**
     * Supplies the manager and the starter. Both run and cleanDB read the starter's secondaryVm
     * inventory, so it must be set before either is called.
     */
    final StartFaultToleranceVmFlow parent;

    private final VmInstanceVO pvm;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    private final VmInstanceVO svm;

    StartSecondaryVmFlow(StartFaultToleranceVmFlow parent, VmInstanceVO pvm, FaultToleranceVmGroupVO vo, VmInstanceVO svm) {
        this.parent = parent;
        this.pvm = pvm;
        this.faultToleranceVmGroupVO = vo;
        this.svm = svm;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        InstantiateNewCreatedVmInstanceMsg cmsg = new InstantiateNewCreatedVmInstanceMsg();
        // Precondition: parent.starter.secondaryVm must already hold the inventory to instantiate.
        cmsg.setVmInstanceInventory(parent.starter.secondaryVm);
        // The secondary root volume goes on the same primary storage as the primary vm's root
        // volume.
        cmsg.setPrimaryStorageUuidForRootVolume(pvm.getRootVolume().getPrimaryStorageUuid());
        cmsg.setStrategy(VmCreationStrategy.CreatedPaused.toString());
        // An empty list goes first, then the group's nic L3 uuids in nic order. A group with no
        // nics gives an empty uuid list.
        cmsg.setL3NetworkUuids(parent.manager.getVmNicSpecsFromAPICreateVmInstanceMsg(new ArrayList<>(),
                faultToleranceVmGroupVO.getVmNics().stream().map(VmNicVO::getL3NetworkUuid).collect(Collectors.toList())));

        // The one-off offering takes its size from the primary root volume, so both root volumes
        // are the same size. The callback deletes it once the reply arrives.
        DiskOfferingVO dvo = new DiskOfferingVO();
        // Each run gets a fresh uuid, so every attempt persists its own offering row. The name
        // carries the secondary vm uuid, as in for-create-vm-<svm uuid>.
        dvo.setUuid(Platform.getUuid());
        // The offering belongs to the account that owns the primary vm.
        dvo.setAccountUuid(parent.manager.accountManager.getOwnerAccountUuidOfResource(pvm.getUuid()));
        dvo.setDiskSize(pvm.getRootVolume().getSize());
        dvo.setName("for-create-vm-" + svm.getUuid());
        dvo.setType("DefaultDiskOfferingType");
        dvo.setState(DiskOfferingState.Enabled);
        dvo.setAllocatorStrategy("DefaultPrimaryStorageAllocationStrategy");
        // The row is persisted before the send, so the offering exists by the time the instantiate
        // request names it.
        parent.manager.dbf.persist(dvo);

        cmsg.setRootDiskOfferingUuid(dvo.getUuid());
        parent.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "vmInstance", cmsg.getVmInstanceUuid());
        // The trigger is passed both as the async backup and as the trigger the callback drives.
        parent.manager.bus.send(cmsg, new StartSecondaryVmCallback(this, trigger, new AsyncBackup[]{}, cmsg, trigger, faultToleranceVmGroupVO));
    }

    /**
     * Removes the secondary vm row and then its EO record. An eoCleanup failure is only logged, so
     * the caller still reports the original error.
     */
    final void cleanDB() {
        // The row is looked up again by uuid instead of using the starter's inventory directly.
        // When none is found, nothing is removed or cleaned.
        VmInstanceVO vm = parent.manager.dbf.findByUuid(parent.starter.secondaryVm.getUuid(), VmInstanceVO.class);
        if (vm != null) {
            parent.manager.dbf.remove(vm);
            try {
                // eoCleanup runs only after remove, and only for a row that was found.
                parent.manager.dbf.eoCleanup(VmInstanceVO.class, vm.getUuid());
            } catch (Exception e) {
                FaultToleranceManagerImpl.logger.warn(e.getMessage());
            }
        }
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        // Nothing is undone here. The vm row is cleaned only in the callback's failure path.
        trigger.rollback();
    }
}
