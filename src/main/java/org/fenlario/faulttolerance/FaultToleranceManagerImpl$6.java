/*
 * Handles the reply to a KVM host HTTP call that sets up the fault-tolerance VM fencer on one
 * host, then lets the enclosing while loop advance.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;

class FaultToleranceManagerImpl$6 extends CloudBusCallBack {
    final FaultToleranceManagerImpl manager;
    private final KVMHostAsyncHttpCallMsg message;
    private final WhileCompletion innerWhileCompletion;

    FaultToleranceManagerImpl$6(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] extraBackups, KVMHostAsyncHttpCallMsg message, WhileCompletion innerWhileCompletion) {
        super(backup, extraBackups);
        this.manager = manager;
        this.message = message;
        this.innerWhileCompletion = innerWhileCompletion;
    }

    public void run(MessageReply reply) {
        // A failure is only logged at debug level. done() still runs below, so a failing host
        // never halts the loop over the remaining hosts.
        if (!reply.isSuccess()) {
            FaultToleranceManagerImpl.logger.debug(String.format("Failed to setup ft vm fencer on host[uuid:%s]", this.message.getHostUuid()));
        }
        this.innerWhileCompletion.done();
    }
}
