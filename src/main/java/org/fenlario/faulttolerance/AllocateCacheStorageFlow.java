/*
 * Reserves primary storage for the cache volumes of a VM spec. It builds two allocation requests
 * for the destination root volume and two for each destination data volume, each pinned to that
 * volume's own primary storage and sized like it. A While loop sends the requests on the bus, one
 * per item. AllocateCacheStorageCallBack turns each reply into a spec appended to the list shared
 * with CreateCacheVolumeFlow. AllocateCacheStorageDone then stores that list in the flow data and
 * continues or fails the chain.
 */
package org.fenlario.faulttolerance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageMsg;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.volume.VolumeInventory;

class AllocateCacheStorageFlow extends NoRollbackFlow {
    final ShadowVmAllocateVolumeFlow volumeFlow;
    private final VmInstanceSpec spec;
    /**
     * This list is shared with CreateCacheVolumeFlow; this flow only appends to it, through its
     * callbacks.
     */
    private final List<CacheVolumeSpec> cacheVolumeSpecs;

    AllocateCacheStorageFlow(ShadowVmAllocateVolumeFlow volumeFlow, VmInstanceSpec spec, List<CacheVolumeSpec> cacheVolumeSpecs) {
        this.volumeFlow = volumeFlow;
        this.spec = spec;
        this.cacheVolumeSpecs = cacheVolumeSpecs;
    }

    @Override
    public void run(FlowTrigger chain, Map data) {
        List<AllocatePrimaryStorageMsg> amsgs = new ArrayList<>();

        VolumeInventory rootVolume = spec.getDestRootVolume();

        // every volume gets two allocations, one per cache volume
        AllocatePrimaryStorageMsg amsg = new AllocatePrimaryStorageMsg();
        // Both root requests pin the allocation to the storage that already holds the root volume,
        // asking for the root volume's full size.
        amsg.setRequiredPrimaryStorageUuid(rootVolume.getPrimaryStorageUuid());
        amsg.setSize(spec.getDestRootVolume().getSize());
        amsg.setVolumeUuid(rootVolume.getUuid());
        volumeFlow.bus.makeLocalServiceId(amsg, "storage.primary");
        amsgs.add(amsg);

        amsg = new AllocatePrimaryStorageMsg();
        amsg.setRequiredPrimaryStorageUuid(rootVolume.getPrimaryStorageUuid());
        amsg.setSize(spec.getDestRootVolume().getSize());
        amsg.setVolumeUuid(rootVolume.getUuid());
        volumeFlow.bus.makeLocalServiceId(amsg, "storage.primary");
        amsgs.add(amsg);

        // For example, a root volume and three data volumes give 2 + 2 × 3 = 8 requests, so a
        // fully successful run leaves 8 specs.
        for (VolumeInventory volume : spec.getDestDataVolumes()) {
            amsg = new AllocatePrimaryStorageMsg();
            amsg.setRequiredPrimaryStorageUuid(volume.getPrimaryStorageUuid());
            amsg.setSize(volume.getSize());
            amsg.setVolumeUuid(volume.getUuid());
            volumeFlow.bus.makeLocalServiceId(amsg, "storage.primary");
            amsgs.add(amsg);

            amsg = new AllocatePrimaryStorageMsg();
            amsg.setRequiredPrimaryStorageUuid(volume.getPrimaryStorageUuid());
            amsg.setSize(volume.getSize());
            amsg.setVolumeUuid(volume.getUuid());
            volumeFlow.bus.makeLocalServiceId(amsg, "storage.primary");
            amsgs.add(amsg);
        }

        ShadowVmAllocateVolumeFlow.logger.debug(new StringBuilder().append("Allocate msg size is ").append(amsgs.size()).toString());
        // The chain is passed both as the done completion's backup and as the trigger that
        // completion drives.
        new While<>(amsgs).each((item, completion) ->
            allocateCacheStorage(rootVolume, cacheVolumeSpecs, item, completion)
        ).run(new AllocateCacheStorageDone(this, chain, data, cacheVolumeSpecs, chain));
    }

    /**
     * Sends one request. The callback, not this method, calls done or allDone on the loop
     * completion.
     */
    private void allocateCacheStorage(VolumeInventory rootVolume, List<CacheVolumeSpec> cacheVolumeSpecs, AllocatePrimaryStorageMsg msg, WhileCompletion completion){
        volumeFlow.bus.send(msg, new AllocateCacheStorageCallBack(this, completion, msg, rootVolume, cacheVolumeSpecs));
    }
}
