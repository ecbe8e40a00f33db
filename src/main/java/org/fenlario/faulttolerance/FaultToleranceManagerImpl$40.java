/*
 * A PeriodicTask whose every run calls setGCJobForFaultToleranceVm on the shared manager. The
 * scheduler takes the task's name, unit and interval from the getters below.
 */
package org.fenlario.faulttolerance;

import java.util.concurrent.TimeUnit;

import org.fenlario.core.thread.PeriodicTask;

/**
 * The periodic fault tolerance vm scan: every interval seconds it submits the gc jobs the groups
 * need.
 */
class FaultToleranceManagerImpl$40 implements PeriodicTask {
    final FaultToleranceManagerImpl manager;
    private final long interval;

    FaultToleranceManagerImpl$40(FaultToleranceManagerImpl manager, long interval) {
        this.manager = manager;
        this.interval = interval;
    }

    @Override
    public TimeUnit getTimeUnit() {
        return TimeUnit.SECONDS;
    }

    @Override
    public long getInterval() {
        // Fixed at construction and read as seconds, so an interval of 60 means one scan a minute.
        return interval;
    }

    @Override
    public String getName() {
        return "scan-fault-tolerance-vm";
    }

    @Override
    public void run() {
        manager.setGCJobForFaultToleranceVm();
    }
}
