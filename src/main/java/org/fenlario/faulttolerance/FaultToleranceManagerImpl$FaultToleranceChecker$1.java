/*
 * Turns one colo state reply for a group member into a recovery decision: a message handed to
 * runRecoverFlow, or a further state check of the secondary VM. The branch taken depends on the
 * state reported on the host, on the reported colo mode and on the outer checker's needRecreate
 * flag. Two branches clear needRecreate on checker before the flow runs. success and fail only set
 * the thread context and pass their argument, in a closure, to AsyncBackupAspect's around advice.
 * The branching itself sits in the static aroundBody methods.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.kvm.KVMConstant;

/**
 * Callback for the colo state query of one group member. Each branch passes a message to runRecoverFlow
 * and then returns, except the last, which queries the secondary host first. Errors go straight to
 * the caller's completion.
 */
class FaultToleranceManagerImpl$FaultToleranceChecker$1 extends ReturnValueCompletion<FaultToleranceManagerImpl.CheckColoVmStateRsp> {
	/**
	 * Both names hold the same checker. It is read for the group VO, the needRecreate flag, the
	 * manager and secondaryVmInstance.
	 */
	final FaultToleranceManagerImpl.FaultToleranceChecker outer, this$1;

	private final String targetVmUuid;
	private final String targetHostUuid;
	/**
	 * Kept apart from outer. needRecreate is written here while the branch tests read it from
	 * outer, and this is the checker that runRecoverFlow and the nested callback receive.
	 */
	private final FaultToleranceManagerImpl.FaultToleranceChecker checker;
	/**
	 * Every path ends through this completion, by way of runRecoverFlow, the nested secondary
	 * check, or fail.
	 */
	private final Completion completion;


	FaultToleranceManagerImpl$FaultToleranceChecker$1(FaultToleranceManagerImpl.FaultToleranceChecker outer, AsyncBackup backup, AsyncBackup[] backups, String targetVmUuid, String targetHostUuid, FaultToleranceManagerImpl.FaultToleranceChecker checker, Completion completion) {
		super(backup, backups);
		this.outer = this.this$1 = outer;
		this.targetVmUuid = targetVmUuid;
		this.targetHostUuid = targetHostUuid;
		this.checker = checker;
		this.completion = completion;
		// Runs only after all fields are assigned, so the after-advice sees a fully built
		// callback.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void success(final FaultToleranceManagerImpl.CheckColoVmStateRsp rsp) {
		// The thread context is set before the around advice, so the body runs under it.
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure3(new Object[] { this, rsp }));
	}

	@Override
	public void fail(final ErrorCode errorCode) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure7(new Object[] { this, errorCode }));
	}

	/**
	 * The order of the checks matters. For example, a Running VM with outer.needRecreate false and
	 * mode "none" stops at the second branch. With needRecreate true and a mode other than "none",
	 * it falls through to the secondary query.
	 */
	static final void success_aroundBody0(FaultToleranceManagerImpl$FaultToleranceChecker$1 self, FaultToleranceManagerImpl.CheckColoVmStateRsp rsp) {
		VmInstanceState stateOnHost;
		// A null state is treated as Stopped, so the first branch reports the VM dead.
		if (rsp.getState() == null) {
			stateOnHost = VmInstanceState.Stopped;
		} else {
			// The reported string is mapped by name to a KvmVmState and then to a VmInstanceState.
			stateOnHost = KVMConstant.KvmVmState.valueOf(rsp.getState()).toVmInstanceState();
		}

		// the vm is really gone from the host
		if (!VmInstanceState.Running.equals(stateOnHost) && !VmInstanceState.Paused.equals(stateOnHost)) {
			String message = String.format("confirm vm[uuid:%s] in group[uuid:%s] is dead on host[uuid:%s]",
					self.targetVmUuid, self.outer.faultToleranceVmGroupVO.getUuid(), self.targetHostUuid);
			FaultToleranceManagerImpl.runRecoverFlow(self.outer.manager, self.checker, message, self.completion);
			return;
		}

		// secondary vm still runs but colo has left it, so it only needs to be stopped
		if (!self.outer.needRecreate && ColoStatusMode.none.toString().equals(rsp.getCurrentMode())) {
			String message = String.format("report secondary vm[uuid:%s] in group[uuid:%s] down, but find it is running on host[uuid:%s] and colo mode none, need to stop secondary vm",
					self.targetVmUuid, self.outer.faultToleranceVmGroupVO.getUuid(), self.targetHostUuid);
			// Clearing the flag before runRecoverFlow lets the flow see that the secondary is only
			// to be stopped.
			self.checker.needRecreate = false;
			FaultToleranceManagerImpl.runRecoverFlow(self.outer.manager, self.checker, message, self.completion);
			return;
		}

		// Reached with outer.needRecreate false and a colo mode other than "none".
		if (!self.outer.needRecreate) {
			String message = String.format("report secondary vm[uuid:%s] in group[uuid:%s] down on host[uuid:%s], need to recover it",
					self.targetVmUuid, self.outer.faultToleranceVmGroupVO.getUuid(), self.targetHostUuid);
			FaultToleranceManagerImpl.runRecoverFlow(self.outer.manager, self.checker, message, self.completion);
			return;
		}

		// primary vm is reported down but still runs outside colo
		if (ColoStatusMode.none.toString().equals(rsp.getCurrentMode())) {
			String message = String.format("report primary vm[uuid:%s] in group[uuid:%s] down, but its colo mode return none, means it is still running, stop secondary vm",
					self.targetVmUuid, self.outer.faultToleranceVmGroupVO.getUuid());
			self.checker.needRecreate = false;
			FaultToleranceManagerImpl.runRecoverFlow(self.outer.manager, self.checker, message, self.completion);
			return;
		}

		// Remaining case: the primary is alive and still in a colo mode. The secondary's own host
		// is asked for its state, and the nested callback gets this reply, the completion and the
		// checker.
		FaultToleranceManagerImpl.checkColoVmState(self.outer.manager, self.outer.secondaryVmInstance.getHostUuid(),
				self.outer.secondaryVmInstance.getUuid(),
				new FaultToleranceManagerImpl$FaultToleranceChecker$1$1(self, self.completion, new AsyncBackup[0], rsp, self.completion, self.checker));
	}

	static final void success_aroundBody2(FaultToleranceManagerImpl$FaultToleranceChecker$1 self, FaultToleranceManagerImpl.CheckColoVmStateRsp rsp) {
		// Wraps the real success body in CompletionSingleCallAspect's around advice.
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure1(new Object[] { self, rsp }));
	}

	static final void fail_aroundBody4(FaultToleranceManagerImpl$FaultToleranceChecker$1 self, ErrorCode errorCode) {
		// A failed state read is logged and the error is passed on unchanged, so runRecoverFlow is never
		// reached.
		FaultToleranceManagerImpl.logger.debug(String.format("Failed to check vm[uuid:%s] state on host[uuid:%s]",
				self.targetVmUuid, self.targetHostUuid));
		self.completion.fail(errorCode);
	}

	static final void fail_aroundBody6(FaultToleranceManagerImpl$FaultToleranceChecker$1 self, ErrorCode errorCode) {
		// The failure path goes through the same single-call advice as success, around
		// fail_aroundBody4.
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure5(new Object[] { self, errorCode }));
	}
}
