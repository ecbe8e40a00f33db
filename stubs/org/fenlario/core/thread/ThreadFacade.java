/* Stand-in for the server's ThreadFacade: serialized chain tasks and periodic tasks. */
package org.fenlario.core.thread;

import java.util.concurrent.Future;

public interface ThreadFacade {
    void chainSubmit(ChainTask task);

    /** first run one interval from now */
    Future<Void> submitPeriodicTask(PeriodicTask task);

    Future<Void> submitPeriodicTask(PeriodicTask task, long initialDelay);
}
