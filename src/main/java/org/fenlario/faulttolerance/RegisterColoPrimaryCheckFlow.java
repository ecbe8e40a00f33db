/*
 * A workflow step that asks the secondary VM's host to register a check on the primary VM. run
 * builds a RegisterColoPrimaryCheckMsg from the shared starter state, routes it to the host
 * service by host UUID, and sends it with a callback that advances or fails the flow. rollback has
 * nothing of its own to undo and just passes the rollback on.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.RegisterColoPrimaryCheckMsg;

class RegisterColoPrimaryCheckFlow implements Flow {
    String __name__;
    final FaultToleranceManagerImpl manager;
    final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

    RegisterColoPrimaryCheckFlow(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl.FaultToleranceVmStarter starter) {
        this.manager = manager;
        this.starter = starter;
        __name__ = "register-primary-vm-heartbeat-service";
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        RegisterColoPrimaryCheckMsg registerColoPrimaryCheckMsg = new RegisterColoPrimaryCheckMsg();
        // The message is addressed to the secondary VM's host, while the heartbeat port and target
        // IP set next describe the primary side.
        registerColoPrimaryCheckMsg.setHostUuid(starter.secondaryVm.getHostUuid());
        registerColoPrimaryCheckMsg.setHeartbeatPort(FaultToleranceManagerImpl.toFaultTolerancePort(starter.primaryMonitorPort.getPort()));
        registerColoPrimaryCheckMsg.setTargetHostIp(FaultToleranceManagerImpl.getHostFaultToleranceAddress(starter.primaryVm.getHostUuid()));
        registerColoPrimaryCheckMsg.setVmInstanceUuid(starter.secondaryVm.getUuid());
        // Only the number of NIC redirect ports is sent, not the ports themselves.
        registerColoPrimaryCheckMsg.setRedirectNum(starter.vmNicRedirectPorts.size());

        // Routing has to be set before send so the message reaches the host service that owns this
        // host UUID.
        manager.bus.makeTargetServiceIdByResourceUuid(registerColoPrimaryCheckMsg, "host", registerColoPrimaryCheckMsg.getHostUuid());
        // The flow trigger is passed both as the async backup and as the trigger to finish, with
        // no extra backups.
        manager.bus.send(registerColoPrimaryCheckMsg, new RegisterColoPrimaryCheckCallback(this, trigger, new AsyncBackup[0], trigger));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        trigger.rollback();
    }
}
