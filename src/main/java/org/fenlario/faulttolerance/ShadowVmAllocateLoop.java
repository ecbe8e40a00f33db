/*
 * Works through the allocation requests built by the flow using AsyncLoop, sending each over the
 * flow's cloud bus with a callback that fills in the shared spec. When the loop finishes, the
 * workflow trigger moves on to the next step. If the loop hits an error, the trigger fails with
 * that error code.
 */
package org.fenlario.faulttolerance;

import java.util.Collection;
import java.util.List;

import org.fenlario.core.asyncbatch.AsyncLoop;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.storage.primary.AllocatePrimaryStorageMsg;
import org.fenlario.header.vm.VmInstanceSpec;

class ShadowVmAllocateLoop extends AsyncLoop<AllocatePrimaryStorageMsg> {
    final ShadowVmAllocatePrimaryStorageFlow flow;
    private final List<AllocatePrimaryStorageMsg> msgs;
    private final FlowTrigger trigger;
    private final VmInstanceSpec spec;
    ShadowVmAllocateLoop(ShadowVmAllocatePrimaryStorageFlow flow, List<AllocatePrimaryStorageMsg> list, FlowTrigger trigger, VmInstanceSpec spec) {
        super(trigger);
        this.flow = flow;
        this.msgs = list;
        this.trigger = trigger;
        this.spec = spec;
    }

    @Override
    protected Collection<AllocatePrimaryStorageMsg> collectionForLoop() {
        return msgs;
    }

    @Override
    protected void run(AllocatePrimaryStorageMsg msg, Completion completion) {
        // The same completion is also passed as the callback's backup tag, with an empty array of
        // other backups.
        flow.bus.send(msg, new ShadowVmAllocateCallback(this, completion, completion, new AsyncBackup[0], msg, spec));
    }

    @Override
    protected void done() {
        trigger.next();
    }

    @Override
    protected void error(ErrorCode errorCode) {
        trigger.fail(errorCode);
    }
}
