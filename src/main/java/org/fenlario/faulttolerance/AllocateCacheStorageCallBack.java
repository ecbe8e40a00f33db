/*
 * Handles the reply to one primary-storage allocation request and turns a successful reply into a
 * cache volume spec, appended to a list shared with the owning flow. On failure it records the
 * reply's error on the loop completion and calls allDone instead of done. On success it fills the
 * spec from the reply, the request and the root volume's provisioning tag, then calls done.
 */
package org.fenlario.faulttolerance;

import java.util.Collections;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageMsg;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageReply;
import org.fenlario.header.volume.VolumeInventory;
import org.fenlario.header.volume.VolumeProvisioningStrategy;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.storage.volume.VolumeSystemTags;

class AllocateCacheStorageCallBack extends CloudBusCallBack {
    final AllocateCacheStorageFlow flow;
    private final WhileCompletion completion;
    private final AllocatePrimaryStorageMsg msg;
    private final VolumeInventory rootVolume;
    private final List<CacheVolumeSpec> cacheVolumeSpecs;

    /**
     * The completion is also handed to the bus callback base class as its backup.
     */
    AllocateCacheStorageCallBack(AllocateCacheStorageFlow flow, WhileCompletion completion, AllocatePrimaryStorageMsg msg, VolumeInventory rootVolume, List<CacheVolumeSpec> cacheVolumeSpecs) {
        super(completion);
        this.flow = flow;
        this.completion = completion;
        this.msg = msg;
        this.rootVolume = rootVolume;
        this.cacheVolumeSpecs = cacheVolumeSpecs;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            completion.addError(reply.getError());
            completion.allDone();
            return;
        }

        CacheVolumeSpec cacheVolumeSpec = new CacheVolumeSpec();
        AllocatePrimaryStorageReply ar = reply.castReply();

        cacheVolumeSpec.setPrimaryStorageInventory(ar.getPrimaryStorageInventory());
        cacheVolumeSpec.setSize(ar.getSize());
        cacheVolumeSpec.setType(VolumeType.Cache.toString());
        // The requested volume uuid becomes the backing volume. The cache volume gets a fresh
        // uuid, which CreateCacheVolumeFlow later uses as the resource uuid of its create message.
        cacheVolumeSpec.setBackingVolumeUuid(msg.getVolumeUuid());
        cacheVolumeSpec.setVolumeUuid(Platform.getUuid());
        // The root volume's tag decides for every spec this callback builds, data volume specs
        // included. valueOf throws IllegalArgumentException if the stored token is not a constant
        // name of VolumeProvisioningStrategy.
        if (VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY.hasTag(rootVolume.getUuid(), VolumeVO.class)) {
            String provisioningStrategy = VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY.getTokenByResourceUuid(
                    rootVolume.getUuid(), VolumeVO.class, VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY_TOKEN);
            // Only thin provisioning is copied, as a single tag. For any other strategy setTags is
            // never called.
            if (VolumeProvisioningStrategy.valueOf(provisioningStrategy).equals(VolumeProvisioningStrategy.ThinProvisioning)) {
                cacheVolumeSpec.setTags(Collections.singletonList(VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY.instantiateTag(
                        Collections.singletonMap(VolumeSystemTags.VOLUME_PROVISIONING_STRATEGY_TOKEN, VolumeProvisioningStrategy.ThinProvisioning)
                )));
            }
        }
        // The spec is appended only after every field is set. The list ends with one spec per
        // successful reply.
        cacheVolumeSpecs.add(cacheVolumeSpec);
        completion.done();
    }
}
