/*
 * Chain task for one fault tolerance group's GC request. Its sync signature is built from the
 * group uuid, so requests for the same group share one queue. run calls runFaultToleranceVmGC and,
 * in both outcomes, answers the message and then releases the queue.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCMsg;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

/**
 * Queued gc pass of one group: GC requests of a group run one at a time, and each is answered
 * with the result of doFaultToleranceVmGC before the next starts.
 */
class FaultToleranceManagerImpl$13 extends ChainTask {
    final FaultToleranceManagerImpl manager;
    private final FaultToleranceVmGCMsg msg;

    FaultToleranceManagerImpl$13(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, FaultToleranceVmGCMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public String getSyncSignature() {
        // For example, two GC messages for group g both have the signature
        // fault-tolerance-vm-gc-g, so they share one queue.
        return String.format("fault-tolerance-vm-gc-%s", msg.getFaultToleranceVmGroupUuid());
    }

    @Override
    public void run(SyncTaskChain chain) {
        // A new reply for each pass; it carries an error only on the fail path.
        FaultToleranceVmGCReply reply = new FaultToleranceVmGCReply();
        FaultToleranceManagerImpl.runFaultToleranceVmGC(manager, msg, new Completion(chain) {
            @Override
            public void success() {
                manager.bus.reply(msg, reply);
                // The reply is sent before next() on both paths. Without next(), the group's queue
                // would stay blocked.
                chain.next();
            }

            @Override
            public void fail(ErrorCode errorCode) {
                // The gc job reschedules itself on an error reply.
                reply.setError(errorCode);
                manager.bus.reply(msg, reply);
                chain.next();
            }
        });
    }

    @Override
    public String getName() {
        // The name is the same as the sync signature, so it also contains the group uuid.
        return getSyncSignature();
    }
}
