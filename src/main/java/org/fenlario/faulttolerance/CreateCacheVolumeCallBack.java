/*
 * Handles the reply to one cache volume creation. On success it persists a CacheVolumeRefVO
 * linking the new volume to its backing volume, adds the volume's inventory to the shared result
 * list, marks the matching spec as created and calls done. On failure it records the error and
 * calls allDone.
 */
package org.fenlario.faulttolerance;

import java.util.List;
import java.util.Optional;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.volume.CreateVolumeReply;
import org.fenlario.header.volume.VolumeInventory;

class CreateCacheVolumeCallBack extends CloudBusCallBack {
    final CreateCacheVolumeFlow flow;
    private final WhileCompletion completion;
    private final ShadowVmAllocateVolumeFlow.CacheVolumeMaker maker;
    private final List<VolumeInventory> volumeInventories;
    private final List<CacheVolumeSpec> cacheVolumeSpecs;

    CreateCacheVolumeCallBack(CreateCacheVolumeFlow flow, WhileCompletion completion, ShadowVmAllocateVolumeFlow.CacheVolumeMaker maker, List<VolumeInventory> volumeInventories, List<CacheVolumeSpec> cacheVolumeSpecs) {
        super(completion);
        this.flow = flow;
        this.completion = completion;
        this.maker = maker;
        this.volumeInventories = volumeInventories;
        this.cacheVolumeSpecs = cacheVolumeSpecs;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            completion.addError(reply.getError());
            completion.allDone();
            return;
        }

        CacheVolumeRefVO refVO = new CacheVolumeRefVO();
        VolumeInventory volume = ((CreateVolumeReply) reply.castReply()).getInventory();
        refVO.setVolumeUuid(volume.getUuid());
        // The backing uuid comes from the maker, which copied it from the spec this request was
        // built from.
        refVO.setBackingVolumeUuid(maker.backingVolumeUuid);
        flow.volumeFlow.dbf.persist(refVO);
        volumeInventories.add(volume);
        // The spec is matched by uuid. The create message used the spec's volume uuid as its
        // resource uuid, so the spec is found when the returned volume carries that uuid. If none
        // matches, nothing is marked.
        Optional<CacheVolumeSpec> opt = cacheVolumeSpecs.stream()
                .filter(cvSpec -> cvSpec.getVolumeUuid().equals(volume.getUuid()))
                .findFirst();
        if (opt.isPresent()) {
            opt.get().setIsVolumeCreated(true);
        }
        completion.done();
    }
}
