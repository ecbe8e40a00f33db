/*
 * Done handler of the chain that creates the fault tolerance primary VM. handle sends the reply
 * object held from construction back to the original message through the manager's bus. That reply
 * carries whatever the chain's flows set on it.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

/**
 * Done handler of the primary vm creation chain: answers the message with the reply the flows
 * filled in.
 */
class FaultToleranceManagerImpl$12 extends FlowDoneHandler {
    final FaultToleranceManagerImpl manager;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;
    private final CreateFaultTolerancePrimaryVmMsg msg;

    /**
     * Unlike $11, neither this constructor nor handle runs any thread context advice.
     */
    FaultToleranceManagerImpl$12(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply, CreateFaultTolerancePrimaryVmMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.msg = msg;
    }

    @Override
    public void handle(Map data) {
        // This handler adds nothing to the reply; it is sent exactly as it stands.
        manager.bus.reply(msg, createFaultTolerancePrimaryVmReply);
    }
}
