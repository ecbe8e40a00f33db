/*
 * A no-rollback flow step that halves the primary VM's recorded memory size. When the VM is not
 * stopped, it also sends a ReturnHostCapacityMsg that gives the halved amount back to the
 * allocator of the host named in the failover message. Each skip path calls trigger.next(), so the
 * workflow continues whether or not capacity is returned.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;
import org.fenlario.header.allocator.ReturnHostCapacityMsg;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$21 extends NoRollbackFlow {
    String __name__ = "return-svm-preserved-memory";
    final FaultToleranceManagerImpl manager;
    private final FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle;
    private final FailoverPrimaryVmMsg msg;

    FaultToleranceManagerImpl$21(FaultToleranceManagerImpl manager, FaultToleranceManagerImpl$1FaultToleranceVmBundle bundle, FailoverPrimaryVmMsg msg) {
        this.manager = manager;
        this.bundle = bundle;
        this.msg = msg;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        // The group is read again from the database instead of being taken from the bundle, so the
        // secondary check below uses the current row.
        FaultToleranceVmGroupVO faultToleranceVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.bundle.primaryVmInstanceUuid);
        if (faultToleranceVmGroupVO == null) {
            FaultToleranceManagerImpl.logger.debug("missing ft vm group skip return capacity");
            trigger.next();
            return;
        }
        if (faultToleranceVmGroupVO.getSecondaryVmInstanceUuid() == null) {
            FaultToleranceManagerImpl.logger.debug("current secondary vm is null, skip vm swap");
            trigger.next();
            return;
        }
        VmInstanceVO pvm = this.manager.dbf.findByUuid(faultToleranceVmGroupVO.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        // Integer halving of the stored size, so 8192 becomes 4096. updateAndRefresh persists the
        // value and returns the reloaded row, whose size is used below.
        pvm.setMemorySize(pvm.getMemorySize() / 2L);
        pvm = this.manager.dbf.updateAndRefresh(pvm);
        // The memory is halved even for a stopped VM; only the capacity return is skipped.
        if (pvm.getState() == VmInstanceState.Stopped) {
            FaultToleranceManagerImpl.logger.debug("primary vm is stopped, no need to return capacity");
            trigger.next();
            return;
        }
        ReturnHostCapacityMsg rmsg = new ReturnHostCapacityMsg();
        rmsg.setHostUuid(this.msg.getHostUuid());
        rmsg.setMemoryCapacity(pvm.getMemorySize());
        this.manager.bus.makeTargetServiceIdByResourceUuid(rmsg, "host.allocator", rmsg.getHostUuid());
        // Sent without a callback, so the step does not wait for the allocator.
        this.manager.bus.send(rmsg);
        trigger.next();
    }
}
