/*
 * Handles the reply to one cache volume deletion during rollback. A failure is only logged at
 * debug level with the volume uuid. done is called in every case, so the loop is never given an
 * error.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.volume.DeleteVolumeMsg;

class DeleteCacheVolumeCallBack extends CloudBusCallBack {
    final ShadowVmAllocateVolumeFlow volumeFlow;
    private final DeleteVolumeMsg dmsg;
    private final WhileCompletion completion;

    DeleteCacheVolumeCallBack(ShadowVmAllocateVolumeFlow volumeFlow, DeleteVolumeMsg dmsg, WhileCompletion completion) {
        super(completion);
        this.volumeFlow = volumeFlow;
        this.dmsg = dmsg;
        this.completion = completion;
    }

    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            ShadowVmAllocateVolumeFlow.logger.debug(String.format("Failed to delete volume[uuid:%s] directly",
                    dmsg.getUuid()));
        }
        completion.done();
    }
}
