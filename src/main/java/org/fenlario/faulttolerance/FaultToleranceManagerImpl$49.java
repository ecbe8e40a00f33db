/*
 * Flow done handler that reports success to the waiting Completion. The constructor runs the
 * thread-context after-advice. handle runs the thread-context before-advice, then hands a closure
 * holding this handler and the data map to the AsyncBackup around-advice, which reaches
 * handleBody0 through the closure.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class FaultToleranceManagerImpl$49 extends FlowDoneHandler {

    FaultToleranceManagerImpl$49(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(backup, backups);
        this.manager = manager;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    private final Completion completion;

    /**
     * Static so the closure can call it with the handler passed in; the data map is ignored and
     * success is always reported.
     */
    static final void handleBody0(FaultToleranceManagerImpl$49 handler, Map data) {
        handler.completion.success();
    }

    public void handle(final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);

        // the woven around advice runs the handler body through the closure
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new FaultToleranceManagerImpl$49$AjcClosure1(new Object[]{this, data}));
    }

    final FaultToleranceManagerImpl manager;

}
