/*
 * Workflow error-handler that passes the flow's error code on to a wrapped Completion.
 * Thread-context setup and the async-backup around advice are applied around handle.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$47 extends FlowErrorHandler {
	final FaultToleranceManagerImpl manager;
	private final Completion completion;

	FaultToleranceManagerImpl$47(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion)
	{
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(ErrorCode errCode, Map data)
	{
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new FaultToleranceManagerImpl$47$AjcClosure1(new Object[]{this, errCode, data}));
	}

	// body of handle(), run inside the async backup advice
	static final void handle_aroundBody0(FaultToleranceManagerImpl$47 self, ErrorCode errCode, Map data)
	{
		// The error code is passed on unchanged. The data map is ignored, and nothing is logged or
		// undone here.
		self.completion.fail(errCode);
	}
}
