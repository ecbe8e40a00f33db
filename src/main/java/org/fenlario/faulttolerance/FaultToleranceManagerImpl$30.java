/*
 * Chain task that fails over a fault-tolerance VM in answer to an API message and reports back
 * through an API event. run() sets the thread context and passes through the async-backup and
 * log-safe around layers via two closures. Then run_aroundBody0 builds the event and calls the
 * manager's failoverVm with a FaultToleranceManagerImpl$30$1 completion. That completion publishes
 * the event and advances the chain. The signature and name come from the group uuid alone.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmEvent;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class FaultToleranceManagerImpl$30 extends ChainTask {
	final FaultToleranceManagerImpl manager;
	private final FaultToleranceVmGroupVO group;
	/**
	 * Its id ties the event to the API call, and its fault-tolerance VM uuid picks the VM to fail
	 * over.
	 */
	private final APIFailoverFaultToleranceVmMsg msg;
	
	FaultToleranceManagerImpl$30(FaultToleranceManagerImpl manager,
			AsyncBackup backup,
			AsyncBackup[] backups,
			FaultToleranceVmGroupVO group,
			APIFailoverFaultToleranceVmMsg msg) {
		super(backup, backups);
		this.manager = manager;
		this.group = group;
		this.msg = msg;
		// The finally keeps the mask-words after-advice running even if the thread-context advice
		// throws.
		try {
			HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
		} finally {
			PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
		}
	}

	@Override
	public String getSyncSignature() {
		// Same format as FaultToleranceManagerImpl$29, so for group g1 both tasks produce
		// failover-fault-tolerance-vm-group-g1 as their signature.
		return String.format("failover-fault-tolerance-vm-group-%s", group.getUuid());
	}

	@Override
	public void run(SyncTaskChain chain) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
				new FaultToleranceManagerImpl$30$AjcClosure3(new Object[]{this, chain}));
	}

	@Override
	public String getName() {
		return String.format("failover-fault-tolerance-vm-group-%s", group.getUuid());
	}

	// Body of run(), reached through the LogSafeAspect closure.
	static final void run_aroundBody0(FaultToleranceManagerImpl$30 self, SyncTaskChain chain) {
		// The event carries the message id so it answers that API call.
		APIFailoverFaultToleranceVmEvent evt = new APIFailoverFaultToleranceVmEvent(self.msg.getId());
		// chain goes to the completion twice, as its AsyncBackup and as the chain it later
		// advances; run itself returns without calling next().
		self.manager.failoverVm(self.msg.getFaultToleranceVmUuid(),
				new FaultToleranceManagerImpl$30$1(self, chain, new AsyncBackup[0], evt, chain));
	}

	/**
	 * Entry from AjcClosure3: adds the LogSafeAspect around layer before run_aroundBody0.
	 */
	static final void run_aroundBody2(FaultToleranceManagerImpl$30 self, SyncTaskChain chain) {
		LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(self,
				new FaultToleranceManagerImpl$30$AjcClosure1(new Object[]{self, chain}));
	}
}
