/*
 * Bus callback that maps a message reply straight onto a Completion. A failed reply fails the
 * completion with the reply's own error, and any other reply succeeds it without reading the reply
 * body. run() sets the thread context and passes through the async-backup around advice before
 * run_aroundBody0 does this check.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.message.MessageReply;

class FaultToleranceManagerImpl$32 extends CloudBusCallBack {
	final FaultToleranceManagerImpl manager;
	/**
	 * Called exactly once per reply, either fail or success.
	 */
	private final Completion completion;
	
	FaultToleranceManagerImpl$32(FaultToleranceManagerImpl manager,
			AsyncBackup backup, AsyncBackup[] backups,
			Completion completion) {
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void run(MessageReply r) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
				new FaultToleranceManagerImpl$32$AjcClosure1(new Object[]{this, r}));
	}

	// Body of run(), reached through the AsyncBackupAspect closure.
	static final void run_aroundBody0(FaultToleranceManagerImpl$32 self, MessageReply r) {
		if (!r.isSuccess()) {
			self.completion.fail(r.getError());
			return;
		}
		
		self.completion.success();
	}

}
