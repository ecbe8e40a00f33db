package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;

/**
 * Reply of the start of a stopped primary vm in a gc pass: a failed reply passes its error to the completion.
 */
class FaultToleranceManagerImpl$14 extends CloudBusCallBack {
    final FaultToleranceManagerImpl manager;
    private final Completion completion;

    FaultToleranceManagerImpl$14(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            completion.fail(reply.getError());
            return;
        }

        completion.success();
    }
}
