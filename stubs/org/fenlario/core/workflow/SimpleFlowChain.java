/* Stand-in for the server's SimpleFlowChain: runs flows in order; on failure rolls back the ones that ran, the failing one included, in reverse. */
package org.fenlario.core.workflow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class SimpleFlowChain implements FlowChain {
    private static final CLogger logger = Utils.getLogger(SimpleFlowChain.class);

    private final List<Flow> flows = new ArrayList<>();
    /** flows that ran, latest first */
    private final Deque<Flow> finished = new ArrayDeque<>();
    private Map data = new HashMap();
    private FlowDoneHandler doneHandler;
    private FlowErrorHandler errorHandler;
    private String name;
    private Iterator<Flow> it;

    @Override
    public FlowChain then(Flow flow) {
        flows.add(flow);
        return this;
    }

    @Override
    public FlowChain done(FlowDoneHandler handler) {
        doneHandler = handler;
        return this;
    }

    @Override
    public FlowChain error(FlowErrorHandler handler) {
        errorHandler = handler;
        return this;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name == null ? getClass().getSimpleName() : name;
    }

    @Override
    public Map getData() {
        return data;
    }

    @Override
    public FlowChain setData(Map data) {
        this.data = data;
        return this;
    }

    @Override
    public void start() {
        it = new ArrayList<>(flows).iterator();
        runNext();
    }

    private void runNext() {
        while (it.hasNext()) {
            Flow f = it.next();
            if (!f.skip(data)) {
                runFlow(f);
                return;
            }
        }
        if (doneHandler != null) {
            try {
                doneHandler.handle(data);
            } catch (RuntimeException e) {
                logger.warn(String.format("chain %s: done handler threw %s", getName(), e), e);
            }
        }
    }

    private void runFlow(Flow f) {
        AtomicBoolean over = new AtomicBoolean();
        synchronized (finished) {
            finished.push(f);
        }
        FlowTrigger trigger = new FlowTrigger() {
            @Override
            public void next() {
                if (over.compareAndSet(false, true)) {
                    runNext();
                }
            }

            @Override
            public void fail(ErrorCode errorCode) {
                if (over.compareAndSet(false, true)) {
                    logger.debug(String.format("chain %s: flow %s failed: %s", getName(), f.getClass().getName(), errorCode));
                    rollbackNext(errorCode);
                }
            }
        };
        try {
            f.run(trigger, data);
        } catch (RuntimeException e) {
            logger.warn(String.format("chain %s: flow %s threw %s", getName(), f.getClass().getName(), e), e);
            trigger.fail(new ErrorCode("SYS.1000", "An internal error happened in system", e.toString()));
        }
    }

    private void rollbackNext(ErrorCode error) {
        rollbackFinished(() -> {
            if (errorHandler == null) {
                logger.warn(String.format("chain %s failed with no error handler: %s", getName(), error));
                return;
            }
            try {
                errorHandler.handle(error, data);
            } catch (RuntimeException e) {
                logger.warn(String.format("chain %s: error handler threw %s", getName(), e), e);
            }
        });
    }

    /** rolls back the flows that ran in reverse, then runs after */
    void rollbackFinished(Runnable after) {
        Flow f;
        synchronized (finished) {
            f = finished.poll();
        }
        if (f == null) {
            after.run();
            return;
        }
        AtomicBoolean over = new AtomicBoolean();
        FlowRollback rollback = () -> {
            if (over.compareAndSet(false, true)) {
                rollbackFinished(after);
            }
        };
        try {
            f.rollback(rollback, data);
        } catch (RuntimeException e) {
            logger.warn(String.format("chain %s: rollback of %s threw %s", getName(), f.getClass().getName(), e), e);
            rollback.rollback();
        }
    }
}
