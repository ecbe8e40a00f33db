/*
 * Callback for the destroy request sent for the abandoned secondary VM. Whether or not destruction
 * succeeds, it deletes the given host port rows and advances the flow. run passes through aspects
 * that set the thread context recorded at construction and wrap the body, which lives in
 * run_aroundBody0, in async backup handling.
 */
package org.fenlario.faulttolerance;

import java.util.Set;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.db.SQL;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.message.MessageReply;

class FaultToleranceManagerImpl$22$1
extends CloudBusCallBack {
    final FaultToleranceManagerImpl$22 flow;
    private final String vmNeedBeDeleted;
    private final Set hostPortIds;
    private final FlowTrigger trigger;

    FaultToleranceManagerImpl$22$1(FaultToleranceManagerImpl$22 flow, AsyncBackup backup, AsyncBackup[] backups, String vmNeedBeDeleted, Set hostPortIds, FlowTrigger trigger) {
        super(backup, backups);
        this.flow = flow;
        this.vmNeedBeDeleted = vmNeedBeDeleted;
        this.hostPortIds = hostPortIds;
        this.trigger = trigger;
        // Records the thread context here so that the before advice in run can set it again.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven advice: restore the thread context, then run the body inside the async backup handling
    @Override
    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceManagerImpl$22$1$AjcClosure1(new Object[]{this, reply}));
    }

    static final void run_aroundBody0(FaultToleranceManagerImpl$22$1 callback, MessageReply reply) {
        // A failed destroy is only logged; the port cleanup and trigger.next() still run, so the
        // flow never halts here.
        if (!reply.isSuccess()) {
            FaultToleranceManagerImpl.logger.debug(String.format("Failed to destroy failed vm[uuid:%s]", callback.vmNeedBeDeleted));
        }
        // Removes every HostPortVO whose id is in the set handed over by the flow step.
        SQL.New(HostPortVO.class).in(HostPortVO_.id, callback.hostPortIds).delete();
        callback.trigger.next();
    }
}
