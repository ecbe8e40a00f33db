/*
 * Fault-tolerance service contract under the id fault.tolerance, exposing the flow chain builders
 * that create a secondary VM and start or destroy a group.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.workflow.FlowChainBuilder;

public interface FaultToleranceManager {
    String SERVICE_ID = "fault.tolerance";
    public FlowChainBuilder getCreateSecondaryVmWorkFlowBuilder();

    FlowChainBuilder getStartFaultToleranceVmGroupWorkFlowBuilder();

    FlowChainBuilder getDestroyFaultToleranceVmGroupWorkFlowBuilder();
}
