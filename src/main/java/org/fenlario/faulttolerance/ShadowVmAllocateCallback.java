/*
 * Turns one primary storage allocation reply into a volume spec, appends it to the shared
 * VmInstanceSpec, and then reports to the loop's completion. A failed reply fails the completion
 * with the reply's error and adds nothing, so the spec only gains entries for successful
 * allocations.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageMsg;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageReply;
import org.fenlario.header.vm.VmInstanceSpec;
import org.fenlario.header.volume.VolumeType;

class ShadowVmAllocateCallback extends CloudBusCallBack {
    final ShadowVmAllocateLoop loop;
    private final Completion completion;
    private final AllocatePrimaryStorageMsg msg;
    private final VmInstanceSpec spec;

    ShadowVmAllocateCallback(ShadowVmAllocateLoop loop, Completion completion, AsyncBackup tag, AsyncBackup[] others, AllocatePrimaryStorageMsg msg, VmInstanceSpec spec) {
        super(tag, others);
        this.loop = loop;
        this.completion = completion;
        this.msg = msg;
        this.spec = spec;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            completion.fail(reply.getError());
            return;
        }

        VmInstanceSpec.VolumeSpec vs = new VmInstanceSpec.VolumeSpec();
        AllocatePrimaryStorageReply ar = reply.castReply();
        vs.setPrimaryStorageInventory(ar.getPrimaryStorageInventory());
        vs.setSize(ar.getSize());
        // Only the root request can carry an image UUID, so its presence marks the root volume.
        // Every volume keeps the disk offering of its request.
        vs.setType(msg.getImageUuid() != null ? VolumeType.Root.toString() : VolumeType.Data.toString());
        vs.setDiskOfferingUuid(msg.getDiskOfferingUuid());
        // The tag choice follows the type set just above: a request that carried an image UUID
        // gets the root volume system tags, and any other request gets the data volume tags.
        if (VolumeType.Root.toString().equals(vs.getType())) {
            vs.setTags(spec.getRootVolumeSystemTags());
        } else {
            vs.setTags(spec.getDataVolumeSystemTags());
        }

        // The spec's list is changed in place, and the flow's rollback later reads these entries
        // to return the reserved capacity.
        spec.getVolumeSpecs().add(vs);
        completion.success();
    }
}
