/*
 * Links two levels of iteration: when the While loop over the hosts of one page ends, this
 * completion tells the paginator to go on with the next page.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.PaginateCompletion;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.errorcode.ErrorCodeList;

/**
 * End of one page of COLO qemu deploy calls. Errors are dropped and the next page starts.
 */
class FaultToleranceManagerImpl$38 extends WhileDoneCompletion {
    final FaultToleranceManagerImpl manager;
    private final PaginateCompletion paginateCompletion;

    FaultToleranceManagerImpl$38(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, PaginateCompletion paginateCompletion) {
        super(backup, backups);
        this.manager = manager;
        this.paginateCompletion = paginateCompletion;
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        // errorCodeList is ignored and fail is never called, so a page always counts as finished.
        paginateCompletion.done();
    }
}
