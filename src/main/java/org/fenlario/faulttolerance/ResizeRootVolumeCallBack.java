/*
 * Handles the reply to a root-volume resize message and moves the workflow forward or fails it.
 * The constructor registers the callback with the thread-context aspect. run sets the thread
 * context and passes a closure holding the callback and reply to the async-backup around advice,
 * which calls onReply. Unlike the CD-ROM callbacks, it holds no event and records no result.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class ResizeRootVolumeCallBack extends CloudBusCallBack {
    private final FlowTrigger trigger;
    final ResizePrimaryVmRootVolumeFlow flow;
    ResizeRootVolumeCallBack(ResizePrimaryVmRootVolumeFlow flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void run(MessageReply reply) {
        // thread context is set up, then the reply is handled inside the async backup advice
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new ResizeRootVolumeCallBackClosure(new Object[]{this, reply}));
    }

    /**
     * A failed reply forwards its error to trigger.fail; a successful one only calls next(), and
     * the reply's contents are not read.
     */
    static final void onReply(ResizeRootVolumeCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            callBack.trigger.fail(reply.getError());
            return;
        }

        callBack.trigger.next();
    }
}
