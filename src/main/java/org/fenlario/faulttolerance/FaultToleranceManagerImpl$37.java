/*
 * Handles one iteration of a While loop over hosts: the deploy request's reply ends that iteration
 * through wcompl, whatever its outcome.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;

/**
 * Reply of the COLO qemu deploy call on one host. A failure is only logged, so the loop always
 * moves on to the next host.
 */
class FaultToleranceManagerImpl$37 extends CloudBusCallBack {
    final FaultToleranceManagerImpl manager;
    private final KVMHostAsyncHttpCallMsg msg;
    private final WhileCompletion wcompl;

    FaultToleranceManagerImpl$37(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, KVMHostAsyncHttpCallMsg msg, WhileCompletion wcompl) {
        super(backup, backups);
        this.manager = manager;
        this.msg = msg;
        this.wcompl = wcompl;
    }

    @Override
    public void run(MessageReply reply) {
        if (!reply.isSuccess()) {
            // Only the host UUID is logged; the reply's error code is not written into the
            // message.
            FaultToleranceManagerImpl.logger.debug(String.format("Failed to deploy colo qemu on host[uuid:%s]", msg.getHostUuid()));
        }

        // No error is added to wcompl, so the loop's final ErrorCodeList holds none of these
        // failures.
        wcompl.done();
    }
}
