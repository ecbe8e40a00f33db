/*
 * Completion for an API-triggered fault-tolerance VM failover. On either outcome it publishes the
 * API event on the manager's bus and then calls next() on the sync chain, so the chain moves on
 * whether the failover worked or not. On failure the error code is set on the event first, so the
 * same event goes out with the error attached. Each public method sets the thread context, then
 * nests two around layers, async backup and then single call, before reaching its body.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmEvent;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$30$1 extends Completion {
	/**
	 * The task that created this completion; its manager supplies the bus.
	 */
	final FaultToleranceManagerImpl$30 owner;
	/**
	 * Built by the owning task from the API message id, and published on both the success and fail
	 * paths.
	 */
	private final APIFailoverFaultToleranceVmEvent evt;
	private final SyncTaskChain chain;
	
	FaultToleranceManagerImpl$30$1(
			FaultToleranceManagerImpl$30 owner,
			AsyncBackup backup,
			AsyncBackup[] backups,
			APIFailoverFaultToleranceVmEvent evt,
			SyncTaskChain chain) {
		super(backup, backups);
		this.owner = owner;
		this.evt = evt;
		this.chain = chain;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void success() {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
				new FaultToleranceManagerImpl$30$1$AjcClosure3(new Object[]{this}));
	}
	
	@Override
	public void fail(ErrorCode errorCode) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
				new FaultToleranceManagerImpl$30$1$AjcClosure7(new Object[]{this, errorCode}));
	}

	// Body of success(), reached through the CompletionSingleCallAspect closure.
	static final void success_aroundBody0(FaultToleranceManagerImpl$30$1 self) {
		// Publishing comes before next(), so the event is out before the chain starts its next
		// task.
		self.owner.manager.bus.publish(self.evt);
		self.chain.next();
	}

	static final void success_aroundBody2(FaultToleranceManagerImpl$30$1 self) {
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self,
				new FaultToleranceManagerImpl$30$1$AjcClosure1(new Object[]{self}));
	}

	// Body of fail(), reached through the CompletionSingleCallAspect closure.
	static final void fail_aroundBody4(FaultToleranceManagerImpl$30$1 self, ErrorCode errorCode) {
		// The error must be set before publishing, or the published event would not carry it.
		self.evt.setError(errorCode);
		self.owner.manager.bus.publish(self.evt);
		// Same order as on success: publish, then release the chain.
		self.chain.next();
	}

	static final void fail_aroundBody6(FaultToleranceManagerImpl$30$1 self, ErrorCode errorCode) {
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self,
				new FaultToleranceManagerImpl$30$1$AjcClosure5(new Object[]{self, errorCode}));
	}
}
