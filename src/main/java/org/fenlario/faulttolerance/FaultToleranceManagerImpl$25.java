/*
 * Workflow done handler for the manager. On handle, it applies the thread-context before advice
 * and then hands its body to the async-backup around advice in a closure that holds the handler
 * and the data map. The constructor stores the outer manager before registering with the
 * thread-context aspect.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class FaultToleranceManagerImpl$25 extends FlowDoneHandler {
    final FaultToleranceManagerImpl this$0;

    FaultToleranceManagerImpl$25(FaultToleranceManagerImpl outer, AsyncBackup backup, AsyncBackup... backups) {
        super(backup, backups);
        this.this$0 = outer;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new FaultToleranceManagerImpl$25$AjcClosure1(
                new Object[]{this, data}));
    }

    /**
     * Static body called from AjcClosure1.run, with the handler passed explicitly.
     */
    static final void handle_aroundBody0(FaultToleranceManagerImpl$25 handler, Map data) {
    }
}
