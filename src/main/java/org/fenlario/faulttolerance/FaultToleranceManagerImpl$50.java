/*
 * Flow error handler that passes the flow's error code to the waiting Completion. The constructor
 * runs the thread-context after-advice. handle runs the thread-context before-advice, then gives a
 * closure holding this handler, the error code and the data map to the AsyncBackup around-advice,
 * which reaches handleBody0 through the closure.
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

class FaultToleranceManagerImpl$50 extends FlowErrorHandler {

    public void handle(final ErrorCode errCode, final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);

        // the woven around advice runs the handler body through the closure
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new FaultToleranceManagerImpl$50$AjcClosure1(new Object[]{this, errCode, data}));
    }

    FaultToleranceManagerImpl$50(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.manager = manager;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    private final Completion completion;

    /**
     * The error code is forwarded as it is to completion.fail, and the data map is ignored.
     */
    static final void handleBody0(FaultToleranceManagerImpl$50 handler, ErrorCode errCode, Map data) {
        handler.completion.fail(errCode);
    }

    final FaultToleranceManagerImpl manager;

}
