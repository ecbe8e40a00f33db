/*
 * Callback for one bus call made while waiting for the COLO secondary to become ready: whatever
 * the reply holds, run marks the current iteration of the WhileCompletion as done, so the
 * surrounding loop moves on.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;

class WaitColoSecondaryReadyCallback extends CloudBusCallBack {
    final FaultToleranceManagerImpl manager;
    private final WhileCompletion completion;

    WaitColoSecondaryReadyCallback(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] others, WhileCompletion completion) {
        super(backup, others);
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    public void run(MessageReply reply) {
        completion.done();
    }
}
