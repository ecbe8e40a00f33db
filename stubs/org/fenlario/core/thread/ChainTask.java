/* Stand-in for the server's ChainTask: a task queued behind the others with the same sync signature. */
package org.fenlario.core.thread;

import org.fenlario.header.core.AsyncBackup;

public abstract class ChainTask {
    public ChainTask() {
    }

    public ChainTask(AsyncBackup one, AsyncBackup... others) {
    }

    public abstract String getSyncSignature();

    public abstract void run(SyncTaskChain chain);

    public abstract String getName();

    /** how many tasks of the signature may run at once */
    protected int getSyncLevel() {
        return 1;
    }

    /** how many tasks of the signature may wait; negative is no limit */
    protected int getMaxPendingTasks() {
        return -1;
    }

    /** called instead of run() when the task is not queued (too many pending, or a duplicate waits) */
    protected void exceedMaxPendingCallback() {
    }

    /** a task whose string equals that of a waiting task is not queued; null never matches */
    protected String getDeduplicateString() {
        return null;
    }
}
