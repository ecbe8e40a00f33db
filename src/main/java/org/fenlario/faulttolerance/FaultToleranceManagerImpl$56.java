/*
 * Adapts a NoErrorCompletion to a WhileDoneCompletion. When the loop reports done, the wrapped
 * completion is finished and the loop's error list is discarded. The call reaches the body only
 * through the AsyncBackup around advice and its closure.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

class FaultToleranceManagerImpl$56 extends WhileDoneCompletion {
    final FaultToleranceManagerImpl manager;
    private final NoErrorCompletion completion;

    FaultToleranceManagerImpl$56(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] extraBackups, NoErrorCompletion completion) {
        super(backup, extraBackups);
        this.manager = manager;
        this.completion = completion;
        // This call runs after both fields are assigned, so the aspect receives a fully built
        // instance.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void done(ErrorCodeList errorCodeList) {
        // the body is executed through the AsyncBackup around advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this,
                new FaultToleranceManagerImpl$56$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    /**
     * The closure calls this body. Errors the loop collected are dropped here, so the caller only
     * learns that the loop has ended.
     */
    static final void done_aroundBody0(FaultToleranceManagerImpl$56 self, ErrorCodeList errorCodeList) {
        self.completion.done();
    }
}
