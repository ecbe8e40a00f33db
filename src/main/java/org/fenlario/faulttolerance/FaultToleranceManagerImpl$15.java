/*
 * Callback for the reply to the overlay message that starts a stopped secondary VM during a GC
 * pass. It adds nothing to $16 and passes every argument through.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;

/**
 * Reply of the overlay message that starts a stopped secondary vm in a gc pass: $16, which turns
 * the reply into the completion's result.
 */
class FaultToleranceManagerImpl$15 extends FaultToleranceManagerImpl$16 {
    FaultToleranceManagerImpl$15(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
        super(manager, backup, backups, completion);
    }
}
