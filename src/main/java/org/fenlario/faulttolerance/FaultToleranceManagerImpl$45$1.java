/*
 * Handles a start-vm reply by filling a shared FaultToleranceVmStarter with the secondary vm and
 * its three host ports. On failure, the reply's error fails the flow and the starter is left
 * untouched. On success, the inventory is stored and the port ref is reloaded from the database.
 * Each port id on the ref is then looked up as a HostPortVO. All starter fields are set before
 * trigger.next() hands over to the next step.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.StartVmInstanceReply;

class FaultToleranceManagerImpl$45$1 extends CloudBusCallBack {
    final FaultToleranceManagerImpl$45 owner;
    /**
     * This object is shared with other steps, and this callback writes its secondaryVm and port
     * fields.
     */
    private final FaultToleranceManagerImpl.FaultToleranceVmStarter starter;

    private final FaultToleranceVmInstanceGroupHostPortRefVO ref;

    private final FlowTrigger trigger;

    FaultToleranceManagerImpl$45$1(FaultToleranceManagerImpl$45 owner, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger, FaultToleranceManagerImpl.FaultToleranceVmStarter starter, FaultToleranceVmInstanceGroupHostPortRefVO ref) {
        super(backup, backups);

        this.owner = owner;
        this.trigger = trigger;
        this.starter = starter;
        this.ref = ref;
    }

    
    public void run(final MessageReply reply) {
        if (!reply.isSuccess()) {
            trigger.fail(reply.getError());
            return;
        }

        // The cast is reached only on success, and it holds only when the reply to this request is
        // a StartVmInstanceReply.
        starter.secondaryVm = ((StartVmInstanceReply) reply).getInventory();
        // Reads the ref's current row, so the port ids below come from the database rather than
        // from the copy held since construction.
        FaultToleranceVmInstanceGroupHostPortRefVO refVO = FaultToleranceManagerImpl$45.managerOf(owner).dbf.reload(ref);
        starter.nbdServerPort = FaultToleranceManagerImpl$45.managerOf(owner).dbf.findById(refVO.getNbdServerPortId(), HostPortVO.class);
        starter.blockReplicationPort = FaultToleranceManagerImpl$45.managerOf(owner).dbf.findById(refVO.getBlockReplicationPortId(), HostPortVO.class);
        starter.secondaryMonitorPort = FaultToleranceManagerImpl$45.managerOf(owner).dbf.findById(refVO.getSecondaryVmMonitorPortId(), HostPortVO.class);
        trigger.next();
    }

    
}
