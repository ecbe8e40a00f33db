/*
 * Workflow step named swap-primary-vm-and-secondary-vm. run executes the
 * FaultToleranceManagerImpl$19$1 batch and copies the resulting primary and secondary uuids into
 * the shared bundle. It then calls trigger.next().
 */
package org.fenlario.faulttolerance;

import java.util.Map;
import java.util.Set;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;

class FaultToleranceManagerImpl$19 extends NoRollbackFlow {
     String __name__ = "swap-primary-vm-and-secondary-vm";
     final FaultToleranceManagerImpl impl;
    
    private final   FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle;
    private final   FailoverPrimaryVmMsg msg;
    private final   Set hostPortIds;
    
    FaultToleranceManagerImpl$19(FaultToleranceManagerImpl impl, FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle, FailoverPrimaryVmMsg msg, Set hostPortIds) {
        super();
        this.impl = impl;
        this.bundle = bundle;
        this.msg = msg;
        this.hostPortIds = hostPortIds;
    }
    
    public void run(FlowTrigger trigger, Map data) {
        // If execute() throws, the bundle is not updated and trigger.next() is never reached.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = new FaultToleranceManagerImpl$19$1(this, msg, hostPortIds).execute();
        // E.g. a group that was primary A and secondary B leaves the bundle with primary B and
        // secondary A; with no secondary, the bundle gets the old primary and null.
        bundle.primaryVmInstanceUuid = faultToleranceVmGroupVO.getPrimaryVmInstanceUuid();
        bundle.secondaryVmInstanceUuid = faultToleranceVmGroupVO.getSecondaryVmInstanceUuid();
        trigger.next();
    }
}
