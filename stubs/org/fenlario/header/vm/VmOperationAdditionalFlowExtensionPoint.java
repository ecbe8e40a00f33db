/* Stand-in for the server's VmOperationAdditionalFlowExtensionPoint: adds flows to a VM operation. */
package org.fenlario.header.vm;

import java.util.List;

import org.fenlario.header.core.workflow.Flow;

public interface VmOperationAdditionalFlowExtensionPoint {
    List<Flow> getBeforeFormalWorkFlows(VmInstanceSpec spec);

    List<Flow> getAdditionalVmOperationFlows(VmInstanceSpec spec);

    // flow-data key under which an ISO attach puts its VmInstanceSpec.IsoSpec
    interface IsoConstant {
        String ATTACHED_ISO = "attachedIso";
    }
}
