/*
 * Handles the reply to the ISO detach message sent by FaultToleranceGroupVmFactory$13. The
 * constructor and run call the thread-context and async-backup aspect hooks. The around hook gets
 * a closure that ends in run_aroundBody0, which decides whether the flow goes on or fails.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;

class FaultToleranceGroupVmFactory$13$1 extends CloudBusCallBack {
	final FaultToleranceGroupVmFactory$13 flow;
	FaultToleranceGroupVmFactory$13$1(FaultToleranceGroupVmFactory$13 flow, AsyncBackup backup, AsyncBackup[] backups, final FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}
	
	/**
	 * This trigger receives the outcome, and each reply ends in exactly one call on it: next or
	 * fail.
	 */
	private final FlowTrigger trigger;
	
	@Override
	public void run(final MessageReply reply) {
        // the body runs through the thread-context and async-backup aspects
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // The closure's state array holds this callback in slot 0 and the reply in slot 1, which
        // is where the closure reads the reply from.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$13$1$AjcClosure1(new Object[]{this, reply}));
    }
    
    /**
     * A failed detach stops the flow with reply.getError(), and a successful one calls next so
     * later steps run.
     */
    static final void run_aroundBody0(FaultToleranceGroupVmFactory$13$1 callback, final MessageReply reply) {
        if (!reply.isSuccess()) {
            callback.trigger.fail(reply.getError());
        } else {
            callback.trigger.next();
        }
    }
}
