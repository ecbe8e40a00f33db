/*
 * Workflow error handler for the manager. On handle, it first applies the thread-context before
 * advice. It then passes its body to the async-backup around advice inside a closure that holds
 * the handler, the error code and the data map. The constructor stores the outer manager before
 * registering the handler with the thread-context aspect.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$24 extends FlowErrorHandler {
    final FaultToleranceManagerImpl this$0;

    FaultToleranceManagerImpl$24(FaultToleranceManagerImpl outer, AsyncBackup backup, AsyncBackup... backups) {
        super(backup, backups);
        this.this$0 = outer;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new FaultToleranceManagerImpl$24$AjcClosure1(
                new Object[]{this, errCode, data}));
    }

    /**
     * Static body reached from AjcClosure1.run, which passes the handler in place of this.
     */
    static final void handle_aroundBody0(FaultToleranceManagerImpl$24 handler, ErrorCode errCode, Map data) {
    }
}
