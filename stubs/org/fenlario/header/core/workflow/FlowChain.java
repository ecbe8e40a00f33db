/* Stand-in for the server's FlowChain: flows run in order sharing one data map. */
package org.fenlario.header.core.workflow;

import java.util.Map;

public interface FlowChain {
    FlowChain then(Flow flow);

    FlowChain done(FlowDoneHandler handler);

    FlowChain error(FlowErrorHandler handler);

    void setName(String name);

    String getName();

    Map getData();

    FlowChain setData(Map data);

    void start();
}
