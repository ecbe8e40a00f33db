/*
 * Workflow step that reserves primary storage for a fault-tolerance shadow VM on its chosen
 * destination host. run builds one root volume request plus one request per data disk and hands
 * them to ShadowVmAllocateLoop, whose callbacks append volume specs to the VmInstanceSpec taken
 * from the workflow data. The loop's end either moves the trigger on or fails it. The root request
 * is limited to the storage type that holds the root volume of the group's primary VM. rollback
 * reads the same spec and returns capacity for each allocated volume that has not yet been
 * created.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.fenlario.compute.allocator.HostAllocatorManager;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.errorcode.ErrorFacade;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.image.ImageConstant;
import org.fenlario.header.image.ImageInventory;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageMsg;
import org.fenlario.header.storage.primary.IncreasePrimaryStorageCapacityMsg;
import org.fenlario.header.storage.primary.PrimaryStorageAO_;
import org.fenlario.header.storage.primary.PrimaryStorageAllocationPurpose;
import org.fenlario.header.storage.primary.PrimaryStorageVO;
import org.fenlario.header.vm.DiskAO;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

@Configurable(preConstruction = true, autowire = Autowire.BY_TYPE)
public class ShadowVmAllocatePrimaryStorageFlow implements Flow{
    private static final CLogger logger = Utils.getLogger(ShadowVmAllocatePrimaryStorageFlow.class);
    @Autowired
    protected DatabaseFacade dbf;
    @Autowired
    protected CloudBus bus;
    @Autowired
    protected ErrorFacade errf;
    @Autowired
    protected HostAllocatorManager hostAllocatorMgr;

    public void run(FlowTrigger trigger, Map data) {
        List<AllocatePrimaryStorageMsg> msgs = new ArrayList<>();
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        final HostInventory destHost = spec.getDestHost();
        ImageInventory iminv = spec.getImageSpec().getInventory();
        // Root volume request; the host, purpose and allowed storage type are added further below.
        AllocatePrimaryStorageMsg rmsg = new AllocatePrimaryStorageMsg();
        rmsg.setCandidatePrimaryStorageUuids(spec.getCandidatePrimaryStorageUuidsForRootVolume()); // 获取可用的primary storage列表
        rmsg.setVmInstanceUuid(spec.getVmInventory().getUuid());
        // Setting the image UUID here is what makes the callback classify this reply as the root
        // volume.
        if (spec.getImageSpec() != null) {
            rmsg.setImageUuid(spec.getImageSpec().getInventory().getUuid());
            Optional.ofNullable(spec.getImageSpec().getSelectedBackupStorage()).ifPresent(it -> rmsg.setBackupStorageUuid(it.getBackupStorageUuid()));
        }
        // For ISO images the root disk offering supplies the size, allocator strategy and offering
        // UUID; for example, a 20 GB offering asks for 20 GB. Any other image asks for its own
        // image size, with no strategy or offering set.
        if (ImageConstant.ImageMediaType.ISO.toString().equals(iminv.getMediaType())){
            rmsg.setSize(spec.getRootDiskOffering().getDiskSize());
            rmsg.setAllocationStrategy(spec.getRootDiskOffering().getAllocatorStrategy());
            rmsg.setDiskOfferingUuid(spec.getRootDiskOffering().getUuid());
        }else {
            rmsg.setSize(iminv.getSize());
        }
        // Finds the fault-tolerance group by this VM's UUID and loads the group's primary VM,
        // whose root volume storage type restricts where the shadow root volume may go.
        FaultToleranceVmGroupVO group = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(spec.getVmInventory().getUuid());
        VmInstanceVO pvm = dbf.findByUuid(group.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        String primaryStorageType = Q.New(PrimaryStorageVO.class).eq(
                ResourceVO_.uuid, pvm.getRootVolume().getPrimaryStorageUuid()
        ).select(PrimaryStorageAO_.type).findValue();
        rmsg.setRequiredHostUuid(destHost.getUuid()); //设置主机
        rmsg.setPurpose(PrimaryStorageAllocationPurpose.CreateNewVm.toString());
        // Only the root request is restricted by storage type; the data disk requests below leave
        // it unset.
        rmsg.setPossiblePrimaryStorageTypes(Collections.singletonList(primaryStorageType));
        bus.makeLocalServiceId(rmsg, "storage.primary");
        msgs.add(rmsg);

        // One request per deprecated disk spec, pinned to the same host and drawing on the data
        // volume candidates. None of these requests carries an image UUID, so each reply becomes a
        // data volume.
        for (DiskAO dinv : spec.getDeprecatedDisksSpecs()) {
            AllocatePrimaryStorageMsg amsg = new AllocatePrimaryStorageMsg();
            amsg.setCandidatePrimaryStorageUuids(spec.getCandidatePrimaryStorageUuidsForDataVolume());
            amsg.setSize(dinv.getSize());
            amsg.setRequiredHostUuid(destHost.getUuid());
            amsg.setAllocationStrategy("DefaultPrimaryStorageAllocationStrategy");
            amsg.setDiskOfferingUuid(Platform.getUuid());
            bus.makeLocalServiceId(amsg, "storage.primary");
            msgs.add(amsg);
        }

        // The list holds the root request first and the data disks after it. From here the loop
        // owns the trigger, so run returns without calling it.
        new ShadowVmAllocateLoop(this, msgs, trigger, spec).start();
    }

    @Override
    public void rollback(FlowRollback chain, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        // Capacity is returned only for specs that the callback appended but that have not yet
        // become volumes. Each release message is sent without a callback, so rollback does not
        // wait for replies.
        for (VmInstanceSpec.VolumeSpec vspec : spec.getVolumeSpecs()) {
            if (vspec.isVolumeCreated()) {
                continue;
            }

            IncreasePrimaryStorageCapacityMsg msg = new IncreasePrimaryStorageCapacityMsg();
            msg.setDiskSize(vspec.getSize());
            msg.setPrimaryStorageUuid(vspec.getPrimaryStorageInventory().getUuid());
            // The message is routed to the primary storage service by the UUID of the storage that
            // served the allocation.
            bus.makeTargetServiceIdByResourceUuid(msg, "storage.primary", vspec.getPrimaryStorageInventory().getUuid());
            bus.send(msg);
        }

        // Passes the rollback on to earlier steps once all release messages have been sent.
        chain.rollback();
    }
}
