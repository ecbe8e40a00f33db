/*
 * Handles the error path of a VM start flow. When the flow fails, it reloads the VM record from
 * the database and emits the failedToStartVm extension event with the fresh inventory and the
 * error. It then builds and executes the nested $19$1 with originState, and finally fails the
 * caller's completion with the same error code. The public handle method only passes through the
 * thread-context and async-backup advice; the real steps live in the static body that the closure
 * calls.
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
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceGroupVmInstanceBase$19 extends FlowErrorHandler {
	final FaultToleranceGroupVmInstanceBase this$0;
	private final Completion completion;
	/**
	 * Passed unchanged to the nested step that runs on failure.
	 */
	private final VmInstanceState originState;

	@Override
	public void handle(ErrorCode errCode, Map data) {
		// the body runs inside the thread-context and async-backup advice
		SetThreadContextAspect.aspectOf()
				.ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(
						this);
		AsyncBackupAspect.aspectOf()
				.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(
						this,
						new FaultToleranceGroupVmInstanceBase$19$AjcClosure1(
								new Object[] { this, errCode, data }));
	}

	static final void handle_aroundBody0(
			FaultToleranceGroupVmInstanceBase$19 handler,
			ErrorCode errCode, Map data) {
		// Reload first so the inventory handed to the event matches the current database row, not
		// the older in-memory self.
		handler.this$0.self = handler.this$0.dbf.reload(handler.this$0.self);
		handler.this$0.extEmitter.failedToStartVm(VmInstanceInventory.valueOf(handler.this$0.self), errCode);
		new FaultToleranceGroupVmInstanceBase$19$1(handler,
				handler.originState).execute();
		// The caller is failed last, after the event and the nested step, with the original error
		// unchanged.
		handler.completion.fail(errCode);
	}

	FaultToleranceGroupVmInstanceBase$19(
			FaultToleranceGroupVmInstanceBase base,
			AsyncBackup backup, AsyncBackup[] backups,
			Completion completion, VmInstanceState originState) {
		super(backup, backups);
		this.this$0 = base;
		this.completion = completion;
		this.originState = originState;
		HasThreadContextAspect.aspectOf()
				.ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(
						this);
	}
}
