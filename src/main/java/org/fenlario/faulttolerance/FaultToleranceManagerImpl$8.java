/*
 * Error handler for the primary-VM creation chain. It sets the failing error code on the pending
 * reply and sends that reply back for the original message.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$8 extends FlowErrorHandler {
    final FaultToleranceManagerImpl manager;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    private final CreateFaultTolerancePrimaryVmMsg msg;

    FaultToleranceManagerImpl$8(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] extraBackups, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply, CreateFaultTolerancePrimaryVmMsg msg) {
        super(backup, extraBackups);
        this.manager = manager;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.msg = msg;
    }

    public void handle(ErrorCode errCode, Map data) {
        // The shared reply may already carry a primary VM inventory set by the first step. This
        // handler only adds the error to it.
        this.createFaultTolerancePrimaryVmReply.setError(errCode);
        this.manager.bus.reply(this.msg, this.createFaultTolerancePrimaryVmReply);
    }
}
