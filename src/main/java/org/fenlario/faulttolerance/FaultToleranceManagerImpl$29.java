/*
 * Runs the failover of one fault-tolerance VM as a chain task, driven by a
 * FailoverFaultToleranceVmMsg. run() sets the thread context, then passes through the async-backup
 * advice (via AjcClosure3) and the log-safe advice (via AjcClosure1) before run_aroundBody0 does
 * the work. That body asks the manager to fail over the VM named in the message. It hands the
 * chain, the message and a fresh reply to the FaultToleranceManagerImpl$29$1 callback.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

class FaultToleranceManagerImpl$29 extends ChainTask {
	/**
	 * Owning manager; its failoverVm method does the actual work.
	 */
	final FaultToleranceManagerImpl manager;
	private final FaultToleranceVmGroupVO group;
	/**
	 * Supplies the VM uuid to fail over, while group is used only to build the signature and name.
	 */
	private final FailoverFaultToleranceVmMsg msg;
	
	FaultToleranceManagerImpl$29(FaultToleranceManagerImpl manager,
			AsyncBackup backup,
			AsyncBackup[] backups,
			FaultToleranceVmGroupVO group,
			FailoverFaultToleranceVmMsg msg) {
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
		// For a group with uuid g1 this gives failover-fault-tolerance-vm-group-g1, and getName
		// returns the identical string.
		return String.format("failover-fault-tolerance-vm-group-%s", group.getUuid());
	}

	@Override
	public void run(SyncTaskChain chain) {
		// Thread context is set before the async-backup around advice, which gets the task and
		// chain packed in a closure.
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this,
				new FaultToleranceManagerImpl$29$AjcClosure3(new Object[]{this, chain}));
	}

	@Override
	public String getName() {
		return String.format("failover-fault-tolerance-vm-group-%s", group.getUuid());
	}

	// Body of run(), reached through the LogSafeAspect closure.
	static final void run_aroundBody0(FaultToleranceManagerImpl$29 self, SyncTaskChain chain) {
		// The reply starts empty and goes only to the callback; this method never sends it.
		FailoverFaultToleranceVmReply reply = new FailoverFaultToleranceVmReply();
		// run returns as soon as failoverVm is called and never calls chain.next() itself, so
		// moving the chain on is left to the callback, which gets chain both as its backup and as
		// its chain argument.
		self.manager.failoverVm(self.msg.getVmInstanceUuid(),
				new FaultToleranceManagerImpl$29$1(self, chain, new AsyncBackup[0], self.msg, reply, chain));
	}

	/**
	 * Entry from AjcClosure3: adds the LogSafeAspect around layer between the async-backup layer
	 * and run_aroundBody0.
	 */
	static final void run_aroundBody2(FaultToleranceManagerImpl$29 self, SyncTaskChain chain) {
		LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(self,
				new FaultToleranceManagerImpl$29$AjcClosure1(new Object[]{self, chain}));
	}
}
