/*
 * Turns a workflow error into a failure of a value-returning completion. handle first runs the
 * thread-context before advice. It then hands the body to the asynchronous-backup around advice as
 * a closure, and that path ends in handle_aroundBody0, which fails the captured completion with
 * the flow's error code.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceGroupVmInstanceBase$4 extends FlowErrorHandler {
    final FaultToleranceGroupVmInstanceBase base;
    private final ReturnValueCompletion completion;

    FaultToleranceGroupVmInstanceBase$4(FaultToleranceGroupVmInstanceBase base, AsyncBackup backup, AsyncBackup[] backups, ReturnValueCompletion completion) {
        super(backup, backups);
        this.base = base;
        this.completion = completion;
        // The thread-context after advice runs only once both fields are assigned, so it receives
        // a handler whose base and completion are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new FaultToleranceGroupVmInstanceBase$4$AjcClosure1(new Object[]{this, errCode, data}));
    }

    // Handler body, run through the around advice closure
    static final void handle_aroundBody0(FaultToleranceGroupVmInstanceBase$4 self, ErrorCode errCode, Map data) {
        // Only the error code is passed on; the data map that the flow supplies is dropped, so the
        // completion's owner never sees it.
        self.completion.fail(errCode);
    }
}
