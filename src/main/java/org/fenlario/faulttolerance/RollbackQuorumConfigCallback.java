/*
 * Handles the reply to the primary host's quorum-config rollback call made from
 * StartColoSyncFlow's rollback. It checks two levels of failure: first the bus reply itself, then
 * the agent response decoded from the KVM HTTP call reply. Every path, failure or success, ends in
 * trigger.rollback(), so a failed undo is only logged at debug level and does not stop the rest of
 * the rollback chain. run sets the thread context and then reaches handleReply through the async
 * backup around-advice.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.message.MessageReply;
import org.fenlario.kvm.KVMAgentCommands;
import org.fenlario.kvm.KVMHostAsyncHttpCallReply;

class RollbackQuorumConfigCallback extends CloudBusCallBack  {
    final StartColoSyncFlow owner;

    private final FlowRollback trigger;

    RollbackQuorumConfigCallback(StartColoSyncFlow owner, AsyncBackup backup, AsyncBackup[] backups, FlowRollback trigger) {
        super(backup, backups);
        this.owner = owner;
        this.trigger = trigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // sets the thread context, then runs handleReply inside the async backup advice
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new RollbackQuorumConfigCallbackAjcClosure1(new Object[]{this, reply}));
    }

    static final  void handleReply(RollbackQuorumConfigCallback callback, MessageReply reply) {
        if (!reply.isSuccess()) {
            FaultToleranceManagerImpl.logger.debug("failed to rollback primary vm config");
            callback.trigger.rollback();
            return;
        }
        // The cast holds because the request sent was a KVMHostAsyncHttpCallMsg. A successful bus
        // reply can still carry an agent-level failure, which is checked next.
        KVMAgentCommands.AgentResponse rsp = ((KVMHostAsyncHttpCallReply) reply).toResponse(KVMAgentCommands.AgentResponse.class);
        if (!rsp.isSuccess()) {
            FaultToleranceManagerImpl.logger.debug("failed to rollback primary vm config");
            callback.trigger.rollback();
            return;
        }

        // The owner reference is held so this log line can name the secondary VM's UUID.
        FaultToleranceManagerImpl.logger.debug(String.format("ft secondary vm of vm[uuid:%s] is ready", callback.owner.starter.secondaryVm.getUuid()));
        callback.trigger.rollback();
    }

}
