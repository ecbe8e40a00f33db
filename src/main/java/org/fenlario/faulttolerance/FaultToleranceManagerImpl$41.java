/*
 * Turns the reply to a COLO state-check HTTP call into the result of a ReturnValueCompletion. It
 * checks the bus reply first and then the agent response decoded from it.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.kvm.KVMHostAsyncHttpCallReply;

/**
 * Reply of the COLO vm state check: the agent's response is the completion's value. A bus or agent
 * failure fails it.
 */
class FaultToleranceManagerImpl$41 extends CloudBusCallBack {
    final FaultToleranceManagerImpl manager;
    private final ReturnValueCompletion<FaultToleranceManagerImpl.CheckColoVmStateRsp> completion;

    FaultToleranceManagerImpl$41(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, ReturnValueCompletion<FaultToleranceManagerImpl.CheckColoVmStateRsp> completion) {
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

        // Reached only when the bus reply succeeded. The reply is cast to
        // KVMHostAsyncHttpCallReply and its body is decoded into CheckColoVmStateRsp.
        FaultToleranceManagerImpl.CheckColoVmStateRsp rsp = ((KVMHostAsyncHttpCallReply) reply).toResponse(FaultToleranceManagerImpl.CheckColoVmStateRsp.class);
        if (!rsp.isSuccess()) {
            // The agent error is passed as the argument to %s, so any percent signs in it are not
            // read as format specifiers.
            completion.fail(Platform.operr("%s", rsp.getError()));
            return;
        }

        completion.success(rsp);
    }
}
