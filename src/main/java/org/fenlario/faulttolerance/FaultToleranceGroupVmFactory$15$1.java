/*
 * Handles the reply to the StartFaultToleranceVmMsg sent by FaultToleranceGroupVmFactory$15. Like
 * the other callbacks, it passes through the thread-context and async-backup aspect hooks into
 * run_aroundBody0. Unlike them, it never fails the flow: a failed start is only logged, and the
 * trigger always moves on.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.VmInstanceSpec;

class FaultToleranceGroupVmFactory$15$1 extends CloudBusCallBack {
	final FaultToleranceGroupVmFactory$15 flow;
	FaultToleranceGroupVmFactory$15$1(FaultToleranceGroupVmFactory$15 flow, AsyncBackup backup, AsyncBackup[] backups, VmInstanceSpec spec,final FlowTrigger trigger) {
		super(backup, backups);
		this.flow = flow;
		this.spec = spec;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}
	
	private final FlowTrigger trigger;
	/**
	 * The spec is kept only to put the VM uuid from spec.getVmInventory() into the failure log
	 * line.
	 */
	private final VmInstanceSpec spec;
	
	@Override
	public void run(final MessageReply reply) {
        // the body runs through the thread-context and async-backup aspects
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // The closure's state array holds this callback in slot 0 and the reply in slot 1, which
        // is where the closure reads the reply from.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new FaultToleranceGroupVmFactory$15$1$AjcClosure1(new Object[]{this, reply}));
    }
    
    /**
     * A failed reply logs at debug level only, and next is called in both cases, so a failed start
     * never stops the flow from this callback.
     */
    static final void run_aroundBody0(FaultToleranceGroupVmFactory$15$1 callback, final MessageReply reply) {
        if (!reply.isSuccess()) {
            FaultToleranceGroupVmFactory.logger.debug(String.format("Failed to start svm[uuid:%s]", callback.spec.getVmInventory().getUuid()));
        }
        callback.trigger.next();
    }
}
