/*
 * Creates one cache volume for each spec gathered by the allocation step. It first turns every
 * spec into a CreateVolumeMsg, wrapped in a CacheVolumeMaker that also keeps the backing volume
 * uuid. It then runs the makers through a While loop, sending each message on the bus.
 * CreateCacheVolumeCallBack records each created volume in a list shared with
 * CreateCacheVolumeDone, which hands the list to the flow data and the VM spec. The spec list must
 * be filled before run is called, and the chain order in ShadowVmAllocateVolumeFlow ensures this.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.volume.CreateVolumeMsg;
import org.fenlario.header.volume.VolumeFormat;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeProvisioningStrategy;
import org.fenlario.storage.volume.VolumeSystemTags;
import org.fenlario.utils.CollectionDSL;

class CreateCacheVolumeFlow extends NoRollbackFlow {
    final ShadowVmAllocateVolumeFlow volumeFlow;
    private final List<CacheVolumeSpec> cacheVolumeSpecs;
    private final VmInstanceSpec spec;
    private final String accountUuid;

    CreateCacheVolumeFlow(ShadowVmAllocateVolumeFlow volumeFlow, List<CacheVolumeSpec> cacheVolumeSpecs, VmInstanceSpec spec, String accountUuid) {
        this.volumeFlow = volumeFlow;
        this.cacheVolumeSpecs = cacheVolumeSpecs;
        this.spec = spec;
        this.accountUuid = accountUuid;
    }

    @Override
    public void run(FlowTrigger chain, Map data) {
        // Filled by the callbacks and read by the done completion; it holds only volumes whose
        // creation succeeded.
        List<VolumeInventory> volumeInventories = new ArrayList<>();
        List<ShadowVmAllocateVolumeFlow.CacheVolumeMaker> makers = new ArrayList<>();
        ShadowVmAllocateVolumeFlow.logger.debug(new StringBuilder().append("cache volume spec size is ").append(cacheVolumeSpecs.size()).toString());
        // Each spec yields exactly one message and one maker, in the same order.
        for (CacheVolumeSpec vspec : cacheVolumeSpecs) {
            CreateVolumeMsg msg = new CreateVolumeMsg();
            // The spec's pregenerated uuid becomes the new volume's resource uuid, which is how
            // the callback finds the spec again.
            msg.setResourceUuid(vspec.getVolumeUuid());
            msg.setName(String.format("Cache-for-%s", spec.getVmInventory().getName()));
            msg.setDescription(String.format("CacheVolume-%s", spec.getVmInventory().getUuid()));
            // The format is derived from the destination host's hypervisor type.
            msg.setFormat(VolumeFormat.getVolumeFormatByMasterHypervisorType(spec.getDestHost().getHypervisorType()).toString());
            msg.setDiskOfferingUuid(vspec.getDiskOfferingUuid());
            msg.setSize(vspec.getSize());
            msg.setPrimaryStorageUuid(vspec.getPrimaryStorageInventory().getUuid());
            msg.setVmInstanceUuid(spec.getVmInventory().getUuid());
            msg.setVolumeType(vspec.getType());
            msg.setAccountUuid(accountUuid);
            // Every cache volume is requested with a thick provisioning system tag.
            msg.setSystemTags(Arrays.asList(
                    VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY
                            .instantiateTag(CollectionDSL.map(CollectionDSL.e(
                                    VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY_TOKEN,
                                    VolumeProvisioningStrategy.ThickProvisioning.toString()
                            )))
            ));
            volumeFlow.bus.makeLocalServiceId(msg, "volume");

            // The maker is an inner class instance of ShadowVmAllocateVolumeFlow, so it is created
            // through volumeFlow.
            ShadowVmAllocateVolumeFlow.CacheVolumeMaker cacheVolumeMaker = volumeFlow.new CacheVolumeMaker();
            cacheVolumeMaker.cmsg = msg;
            cacheVolumeMaker.backingVolumeUuid = vspec.getBackingVolumeUuid();
            makers.add(cacheVolumeMaker);
        }
        // The chain serves both as the done completion's backup and as the trigger it drives.
        new While<>(makers).each((item, completion) ->
            createCacheVolume(volumeInventories, cacheVolumeSpecs, item, completion)
        ).run(new CreateCacheVolumeDone(this, chain, data, volumeInventories, chain, spec));
    }

    private void createCacheVolume(List<VolumeInventory> volumeInventories, List<CacheVolumeSpec> cacheVolumeSpecs, ShadowVmAllocateVolumeFlow.CacheVolumeMaker maker, WhileCompletion completion) {
        volumeFlow.bus.send(maker.cmsg, new CreateCacheVolumeCallBack(this, completion, maker,
                volumeInventories, cacheVolumeSpecs));
    }
}
