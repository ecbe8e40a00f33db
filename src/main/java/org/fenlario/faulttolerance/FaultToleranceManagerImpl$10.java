/*
 * Shared flow that creates a fault tolerance primary VM and then its secondary; setup chains the
 * primary step before the secondary step, and both steps share the manager and the starter, which
 * carries the VM inventories between steps and into rollback.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.workflow.ShareFlow;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;

class FaultToleranceManagerImpl$10 extends ShareFlow
{
    FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

    FaultToleranceManagerImpl$10(FaultToleranceManagerImpl manager, CreateFaultTolerancePrimaryVmMsg msg, CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply)
    {
        this.manager = manager;
        this.msg = msg;
        this.createFaultTolerancePrimaryVmReply = createFaultTolerancePrimaryVmReply;
        // The starter is created per flow as an inner instance of the manager, so each request
        // gets its own.
        this.starter = this.manager.new FaultToleranceVmStarter();
    }

    final FaultToleranceManagerImpl manager;
    private final CreateFaultTolerancePrimaryVmMsg msg;
    private final CreateFaultTolerancePrimaryVmReply createFaultTolerancePrimaryVmReply;

    public void setup()
    {
        flow(new FaultToleranceManagerImpl$10$1(this, this.msg, this.createFaultTolerancePrimaryVmReply));

        flow(new FaultToleranceManagerImpl$10$2(this, this.createFaultTolerancePrimaryVmReply));
    }
}
