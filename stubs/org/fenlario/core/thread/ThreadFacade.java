/* Stand-in for the server's ThreadFacade: serialized chain tasks, periodic and delayed tasks. */
package org.fenlario.core.thread;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface ThreadFacade {
    void chainSubmit(ChainTask task);

    /** first run one interval from now */
    Future<Void> submitPeriodicTask(PeriodicTask task);

    Future<Void> submitPeriodicTask(PeriodicTask task, long initialDelay);

    /** runs task once after delay */
    Future<Void> submitTimeoutTask(Runnable task, TimeUnit unit, long delay);
}
