/* Stand-in for the server's thread facade bean: per-signature queues on a pool, periodic tasks on a scheduler. */
package org.fenlario.core.thread;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.fenlario.header.Component;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class ThreadFacadeImpl implements ThreadFacade, Component {
    private static final CLogger logger = Utils.getLogger(ThreadFacadeImpl.class);

    private final ExecutorService pool = Executors.newCachedThreadPool(factory("chain"));
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, factory("timer"));
    private final Map<String, Queue> queues = new HashMap<>();

    private static class Queue {
        int running;
        final Deque<ChainTask> pending = new ArrayDeque<>();
    }

    private static ThreadFactory factory(String prefix) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    @Override
    public void chainSubmit(ChainTask task) {
        String sig = task.getSyncSignature();
        boolean refused = false;
        boolean runNow = false;
        synchronized (queues) {
            Queue q = queues.computeIfAbsent(sig, k -> new Queue());
            String dedup = task.getDeduplicateString();
            int max = task.getMaxPendingTasks();
            if (dedup != null && q.pending.stream().anyMatch(t -> Objects.equals(dedup, t.getDeduplicateString()))) {
                refused = true;
            } else if (q.running < Math.max(1, task.getSyncLevel())) {
                q.running++;
                runNow = true;
            } else if (max >= 0 && q.pending.size() >= max) {
                refused = true;
            } else {
                q.pending.add(task);
            }
        }
        if (refused) {
            logger.debug(String.format("chain task %s[%s] is not queued", task.getName(), sig));
            task.exceedMaxPendingCallback();
        } else if (runNow) {
            pool.execute(() -> runTask(sig, task));
        }
    }

    private void runTask(String sig, ChainTask task) {
        AtomicBoolean released = new AtomicBoolean();
        SyncTaskChain chain = () -> {
            if (released.compareAndSet(false, true)) {
                release(sig);
            }
        };
        try {
            task.run(chain);
        } catch (Throwable t) {
            logger.warn(String.format("chain task %s[%s] threw %s", task.getName(), sig, t), t);
            chain.next();
        }
    }

    private void release(String sig) {
        ChainTask next;
        synchronized (queues) {
            Queue q = queues.get(sig);
            next = q.pending.poll();
            if (next == null) {
                q.running--;
                if (q.running == 0) {
                    queues.remove(sig);
                }
            }
        }
        if (next != null) {
            ChainTask task = next;
            pool.execute(() -> runTask(sig, task));
        }
    }

    @Override
    public Future<Void> submitPeriodicTask(PeriodicTask task) {
        return submitPeriodicTask(task, task.getInterval());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Future<Void> submitPeriodicTask(PeriodicTask task, long initialDelay) {
        return (Future<Void>) scheduler.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                logger.warn(String.format("periodic task %s threw %s", task.getName(), t), t);
            }
        }, initialDelay, task.getInterval(), task.getTimeUnit());
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        scheduler.shutdownNow();
        pool.shutdownNow();
        return true;
    }
}
