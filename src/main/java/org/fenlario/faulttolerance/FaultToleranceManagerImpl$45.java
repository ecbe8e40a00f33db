/*
 * Wraps another Completion so that its success and fail calls go through thread-context and
 * async-backup advice before they reach it. Each public method first runs SetThreadContextAspect's
 * before advice on this object. It then hands AsyncBackupAspect's around advice a closure holding
 * this object, plus the error code for fail. success_aroundBody2 and fail_aroundBody6 put
 * CompletionSingleCallAspect's around advice over a further closure. success_aroundBody0 and
 * fail_aroundBody4 are where the call finally reaches the wrapped completion.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$45 extends Completion {
	final FaultToleranceManagerImpl manager;
	static FaultToleranceManagerImpl managerOf(FaultToleranceManagerImpl$45 self) { return self.manager; } // read by $45$1
	/**
	 * The completion that every success or fail call ends in; it is final, so it is fixed for the
	 * object's whole life.
	 */
	private final Completion completion;

	FaultToleranceManagerImpl$45(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion)
	{
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		// Called last in the constructor, so manager and completion are already assigned when this
		// advice receives the object.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void success()
	{
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
		// The closure's array is {this}, and the wrapped completion is reached only if the advice
		// runs the closure.
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new FaultToleranceManagerImpl$45$AjcClosure3(new Object[]{this}));
	}

	@Override
	public void fail(ErrorCode errorCode)
	{
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
		// The error code sits in slot 1 of the closure array, behind this in slot 0, and the
		// closure body reads it from there.
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new FaultToleranceManagerImpl$45$AjcClosure7(new Object[]{this, errorCode}));
	}

	// body of success(), run inside the single-call advice
	static final void success_aroundBody0(FaultToleranceManagerImpl$45 self)
	{
		self.completion.success();
	}

	static final void success_aroundBody2(FaultToleranceManagerImpl$45 self)
	{
		// Nests a second around advice, from CompletionSingleCallAspect, over the closure that
		// leads to the wrapped completion.
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new FaultToleranceManagerImpl$45$AjcClosure1(new Object[]{self}));
	}

	// body of fail(), run inside the single-call advice
	static final void fail_aroundBody4(FaultToleranceManagerImpl$45 self, ErrorCode errorCode)
	{
		self.completion.fail(errorCode);
	}

	static final void fail_aroundBody6(FaultToleranceManagerImpl$45 self, ErrorCode errorCode)
	{
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new FaultToleranceManagerImpl$45$AjcClosure5(new Object[]{self, errorCode}));
	}
}
