/*
 * Expunges the secondary VM of a fault-tolerance group as a workflow step with no rollback. It
 * first cleans the group's VM ports, then sends an expunge request for the secondary VM.
 * ExpungeFtVmCallBack then fails or advances the trigger.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vm.ExpungeVmMsg;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceVO;

class ExpungeFtVmFlow extends NoRollbackFlow {

    final FaultToleranceGroupVmFactory factory;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;
    private final VmInstanceVO svm;

ExpungeFtVmFlow(FaultToleranceGroupVmFactory factory, FaultToleranceVmGroupVO faultToleranceVmGroupVO, VmInstanceVO svm) { super(); this.factory = factory; this.faultToleranceVmGroupVO = faultToleranceVmGroupVO; this.svm = svm; }

public void run(final FlowTrigger trigger, Map data) {
        // Cleanup runs for every call and before the request is sent, so the ports are already
        // cleaned even if the expunge later fails.
        factory.cleanFtVmPorts(faultToleranceVmGroupVO.getUuid());
        ExpungeVmMsg emsg = new ExpungeVmMsg();
        emsg.setVmInstanceUuid(svm.getUuid());
        factory.bus.makeTargetServiceIdByResourceUuid(emsg, VmInstanceConstant.SERVICE_ID, emsg.getVmInstanceUuid());
        factory.bus.send(emsg, new ExpungeFtVmCallBack(this, trigger, new AsyncBackup[] {}, trigger));
}
}
