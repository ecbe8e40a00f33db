/* Stand-in for the server's PeriodicTask: run() every getInterval() getTimeUnit(). */
package org.fenlario.core.thread;

import java.util.concurrent.TimeUnit;

public interface PeriodicTask extends Runnable {
    TimeUnit getTimeUnit();

    long getInterval();

    String getName();
}
