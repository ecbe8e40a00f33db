/*
 * Connects the create API to the bus: the reply to the primary VM creation request decides what
 * goes into the one event that the manager's bus then publishes.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceEvent;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

/**
 * Reply of the primary vm creation: the API event gets the primary's inventory or the error, and
 * is published.
 */
class FaultToleranceManagerImpl$34 extends CloudBusCallBack {
    final FaultToleranceManagerImpl manager;
    private final APICreateFaultToleranceVmInstanceEvent evt;

    FaultToleranceManagerImpl$34(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, APICreateFaultToleranceVmInstanceEvent evt) {
        super(backup, backups);
        this.manager = manager;
        this.evt = evt;
    }

    @Override
    public void run(MessageReply reply) {
        if (reply.isSuccess()) {
            // castReply is reached only for successful replies, which are expected to be
            // CreateFaultTolerancePrimaryVmReply.
            CreateFaultTolerancePrimaryVmReply r = reply.castReply();
            evt.setInventory(r.getPrimaryVmInventory());
        } else {
            evt.setError(reply.getError());
        }

        // This call sits outside both branches, so every reply produces exactly one published
        // event.
        manager.bus.publish(evt);
    }
}
