/*
 * Final handler of a workflow that ran to the end: handle ignores the shared data map and only
 * reports success to the completion given at construction, while the two backups are handed to the
 * parent class.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class FaultToleranceDoneHandler extends FlowDoneHandler {
    final FaultToleranceManagerImpl manager;
    private final Completion completion;

    FaultToleranceDoneHandler(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] others, Completion completion) {
        super(backup, others);
        this.manager = manager;
        this.completion = completion;
    }

    @Override
    public void handle(Map data) {
        completion.success();
    }
}
