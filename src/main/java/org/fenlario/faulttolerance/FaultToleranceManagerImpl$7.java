/*
 * Runs the two creation steps in order, primary VM first and then secondary VM. Both steps reach
 * the shared starter, the manager and the pending reply through this object.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.workflow.ShareFlow;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;

class FaultToleranceManagerImpl$7 extends ShareFlow {
    /**
     * The starter holds the primaryVm and secondaryVm inventories. The first step sets primaryVm,
     * the second step reads its uuid, and rollback checks both.
     */
    FaultToleranceManagerImpl.FaultToleranceVmStarter starter;
    final FaultToleranceManagerImpl manager;
    private final CreateFaultTolerancePrimaryVmMsg msg;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;

    FaultToleranceManagerImpl$7(FaultToleranceManagerImpl manager, CreateFaultTolerancePrimaryVmMsg msg, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply) {
        this.manager = manager;
        this.msg = msg;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        this.starter = manager.new FaultToleranceVmStarter();
    }

    public void setup() {
        flow(new FaultToleranceManagerImpl$7$1(this, this.msg, this.createFaultTolerancePrimaryVmReply));
        flow(new FaultToleranceManagerImpl$7$2(this, this.createFaultTolerancePrimaryVmReply));
    }
}
