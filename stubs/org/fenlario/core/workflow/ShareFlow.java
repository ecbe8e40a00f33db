/* Stand-in for the server's ShareFlow: a flow whose setup() lists sub-flows that share its fields; they run as a nested chain. */
package org.fenlario.core.workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

public abstract class ShareFlow implements Flow {
    private final List<Flow> flows = new ArrayList<>();
    private SimpleFlowChain chain;

    public abstract void setup();

    public void flow(Flow flow) {
        flows.add(flow);
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        flows.clear();
        setup();
        chain = new SimpleFlowChain();
        chain.setName(getClass().getName());
        chain.setData(data);
        flows.forEach(chain::then);
        chain.done(new FlowDoneHandler(trigger) {
            @Override
            public void handle(Map d) {
                trigger.next();
            }
        }).error(new FlowErrorHandler(trigger) {
            @Override
            public void handle(ErrorCode errCode, Map d) {
                trigger.fail(errCode);
            }
        }).start();
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        if (chain == null) {
            trigger.rollback();
        } else {
            chain.rollbackFinished(trigger::rollback);
        }
    }
}
