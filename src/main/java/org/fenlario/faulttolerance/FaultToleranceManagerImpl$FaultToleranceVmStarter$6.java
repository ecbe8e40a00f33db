/*
 * Builds and sends the message that registers a heartbeat check for a fault tolerance pair, as one
 * step of a start-up flow chain. All inputs come from the enclosing starter: the primary VM's host
 * receives the message, and the heartbeat port and target IP describe where the secondary VM's
 * monitor can be reached. The bus reply goes to a SecondaryVmStarterCallback that holds the flow
 * trigger.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.RegisterColoPrimaryCheckMsg;

class FaultToleranceManagerImpl$FaultToleranceVmStarter$6 implements Flow {
    // flow name, read by the flow chain
    String __name__ = "register-secondary-vm-heartbeat-service";
    final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

    FaultToleranceManagerImpl$FaultToleranceVmStarter$6(FaultToleranceManagerImpl.FaultToleranceVmStarter starter) {
        this.starter = starter;
    }

    public void run(FlowTrigger trigger, Map data) {
        RegisterColoPrimaryCheckMsg msg = new RegisterColoPrimaryCheckMsg();
        msg.setHostUuid(starter.primaryVm.getHostUuid());
        // The heartbeat port is derived from the secondary monitor port, and the target IP is the
        // fault tolerance address of the host that runs the secondary VM.
        msg.setHeartbeatPort(FaultToleranceManagerImpl.toFaultTolerancePort(starter.secondaryMonitorPort.getPort()));
        msg.setTargetHostIp(FaultToleranceManagerImpl.getHostFaultToleranceAddress(starter.secondaryVm.getHostUuid()));
        msg.setVmInstanceUuid(starter.primaryVm.getUuid());
        msg.setColoPrimary(true);
        msg.setRedirectNum(starter.vmNicRedirectPorts.size());
        // The message is routed to the host service that owns the primary VM's host.
        starter.manager.bus.makeTargetServiceIdByResourceUuid(msg, "host", msg.getHostUuid());

        starter.manager.bus.send(msg,
                new SecondaryVmStarterCallback(trigger, new AsyncBackup[0], trigger));
    }

    /**
     * This step undoes nothing itself; it only passes the rollback on down the chain.
     */
    public void rollback(FlowRollback trigger, Map data) {
        trigger.rollback();
    }
}
