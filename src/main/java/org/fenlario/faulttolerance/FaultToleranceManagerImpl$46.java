/*
 * Workflow done-handler: handle sets thread context and then runs its body through
 * AsyncBackupAspect's around advice. The body logs the stored reason and fires a recover event for
 * the fault-tolerance VM group. It then signals success on the wrapped completion.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class FaultToleranceManagerImpl$46 extends FlowDoneHandler {
	final FaultToleranceManagerImpl manager;
	private final String reason;
	/**
	 * Only the uuid of its faultToleranceVmGroupVO is read here, as the target of the recover
	 * event.
	 */
	private final FaultToleranceManagerImpl.FaultToleranceChecker checker;
	private final Completion completion;

	FaultToleranceManagerImpl$46(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, String reason, FaultToleranceManagerImpl.FaultToleranceChecker checker, Completion completion)
	{
		super(backup, backups);
		this.manager = manager;
		this.reason = reason;
		this.checker = checker;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(Map data)
	{
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new FaultToleranceManagerImpl$46$AjcClosure1(new Object[]{this, data}));
	}

	// body of handle(), run inside the async backup advice
	static final void handle_aroundBody0(FaultToleranceManagerImpl$46 self, Map data)
	{
		// The data map is not used. The event is fired before completion.success, so it has
		// already gone out by the time the caller hears the flow finished.
		FaultToleranceManagerImpl.logger.debug(self.reason);
		new FaultToleranceVmCanonicalEvents.RequestRecoverFaultToleranceCanonicalEvent(self.checker.faultToleranceVmGroupVO.getUuid(), self.reason).fire();
		self.completion.success();
	}
}
