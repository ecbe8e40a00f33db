/*
 * Error handler of the chain that creates the fault tolerance primary VM. handle sets the thread
 * context, then runs handle_aroundBody0 inside the async backup advice through a closure. The body
 * puts the chain's error on the reply object held from construction and answers the original
 * message through the manager's bus. It is the failure counterpart of $12, which sends a reply
 * without setting an error on it.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

/**
 * Error handler of the primary vm creation chain: the error goes on the shared reply, which then
 * answers the message.
 */
class FaultToleranceManagerImpl$11 extends FlowErrorHandler {
    /**
     * Used only to reach the bus when sending the reply.
     */
    final FaultToleranceManagerImpl manager;
    /**
     * Held by reference, so whatever was set on it before the failure is sent together with the
     * error.
     */
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    private final CreateFaultTolerancePrimaryVmMsg msg;

    FaultToleranceManagerImpl$11(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply, CreateFaultTolerancePrimaryVmMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.msg = msg;
        // The thread context aspect's after-construction advice runs only after every field is
        // assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        // The thread context is set first, so the body runs under it.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        // AjcClosure1 reads the error at index 1 and the data at index 2.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new FaultToleranceManagerImpl$11$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(FaultToleranceManagerImpl$11 self, ErrorCode errCode, Map data) {
        // Inventories the flows set before the failure stay on the reply.
        self.createFaultTolerancePrimaryVmReply.setError(errCode);
        // The message is answered here and nothing else is done: this handler performs no cleanup.
        self.manager.bus.reply(self.msg, self.createFaultTolerancePrimaryVmReply);
    }
}
