/*
 * Error handler of a workflow: when a flow fails, handle forwards that error code unchanged to the
 * completion given at construction and ignores the shared data map; the two backups are handed to
 * the parent class.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceErrorHandler extends FlowErrorHandler {
    final FaultToleranceManagerImpl manager;
    private final Completion completion;

    FaultToleranceErrorHandler(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] others, Completion completion) {
        super(backup, others);
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    public void handle(ErrorCode errCode, Map data) {
        completion.fail(errCode);
    }
}
