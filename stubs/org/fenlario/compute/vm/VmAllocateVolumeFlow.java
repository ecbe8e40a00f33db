/* Stand-in for the server's creation flow that creates the VM's volumes through the volume service. */
package org.fenlario.compute.vm;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.configuration.DiskOfferingVO;
import org.fenlario.header.image.ImageInventory;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.volume.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VmAllocateVolumeFlow implements Flow {
    private final List<String> created = new ArrayList<>();

    @Override
    public void run(FlowTrigger trigger, Map data) {
        VmInstanceSpec spec = (VmInstanceSpec) data.get(VmInstanceConstant.Params.VmInstanceSpec.toString());
        CloudBus bus = Platform.getComponentLoader().getComponent(CloudBus.class);
        DatabaseFacade dbf = Platform.getComponentLoader().getComponent(DatabaseFacade.class);
        List<VmInstanceSpec.VolumeSpec> specs = new ArrayList<>(spec.getVolumeSpecs());
        // a root volume takes its image's format
        ImageInventory image = spec.getImageSpec() == null ? null : spec.getImageSpec().getInventory();
        String rootFormat = image == null ? null : image.getFormat();
        if (specs.stream().noneMatch(v -> VolumeType.Root.toString().equals(v.getType()))) {
            // no flow reserved the root volume: put it on the requested primary storage
            String psUuid = spec.getRequiredPrimaryStorageUuidForRootVolume();
            if (psUuid == null) {
                List<String> ps = SQL.New("select ps.uuid from PrimaryStorageVO ps order by ps.uuid", String.class).limit(1).list();
                psUuid = ps.isEmpty() ? null : ps.get(0);
            }
            DiskOfferingVO offering = spec.getRootDiskOfferingUuid() == null ? null : dbf.findByUuid(spec.getRootDiskOfferingUuid(), DiskOfferingVO.class);
            CreateVolumeMsg cmsg = new CreateVolumeMsg();
            cmsg.setName("ROOT-for-" + spec.getVmInventory().getName());
            cmsg.setVolumeType(VolumeType.Root.toString());
            cmsg.setPrimaryStorageUuid(psUuid);
            cmsg.setSize(offering == null ? (image == null ? 0 : image.getSize()) : offering.getDiskSize());
            cmsg.setFormat(rootFormat);
            cmsg.setVmInstanceUuid(spec.getVmInventory().getUuid());
            cmsg.setSystemTags(spec.getRootVolumeSystemTags());
            if (!create(bus, cmsg, spec, trigger)) {
                return;
            }
        }
        for (VmInstanceSpec.VolumeSpec vspec : specs) {
            if (vspec.isVolumeCreated() || VolumeType.Cache.toString().equals(vspec.getType())) {
                continue;
            }
            CreateVolumeMsg cmsg = new CreateVolumeMsg();
            cmsg.setName(vspec.getType() + "-for-" + spec.getVmInventory().getName());
            cmsg.setVolumeType(vspec.getType());
            cmsg.setPrimaryStorageUuid(vspec.getPrimaryStorageInventory() == null ? null : vspec.getPrimaryStorageInventory().getUuid());
            cmsg.setSize(vspec.getSize());
            cmsg.setDiskOfferingUuid(vspec.getDiskOfferingUuid());
            cmsg.setVmInstanceUuid(spec.getVmInventory().getUuid());
            cmsg.setSystemTags(vspec.getTags());
            cmsg.setFormat(VolumeType.Root.toString().equals(vspec.getType()) ? rootFormat : null);
            if (!create(bus, cmsg, spec, trigger)) {
                return;
            }
            vspec.setIsVolumeCreated(true);
        }
        trigger.next();
    }

    private boolean create(CloudBus bus, CreateVolumeMsg cmsg, VmInstanceSpec spec, FlowTrigger trigger) {
        bus.makeLocalServiceId(cmsg, VolumeConstant.SERVICE_ID);
        MessageReply reply = bus.call(cmsg);
        if (!reply.isSuccess()) {
            trigger.fail(reply.getError());
            return false;
        }
        VolumeInventory vol = ((CreateVolumeReply) reply).getInventory();
        created.add(vol.getUuid());
        if (VolumeType.Root.toString().equals(vol.getType())) {
            spec.setDestRootVolume(vol);
        } else {
            spec.getDestDataVolumes().add(vol);
        }
        return true;
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        CloudBus bus = Platform.getComponentLoader().getComponent(CloudBus.class);
        for (String uuid : created) {
            DeleteVolumeMsg dmsg = new DeleteVolumeMsg();
            dmsg.setUuid(uuid);
            dmsg.setDeletionPolicy(VolumeDeletionPolicyManager.VolumeDeletionPolicy.Direct.toString());
            bus.makeLocalServiceId(dmsg, VolumeConstant.SERVICE_ID);
            bus.call(dmsg);
        }
        trigger.rollback();
    }
}
