/*
 * Builds the shared-flow chain that brings up a fault tolerance VM pair: it prepares and starts
 * the secondary VM, configures both VMs, starts COLO sync, waits for the secondary to be ready,
 * and registers heartbeats for primary and secondary. Flows run in the order setup adds them. They
 * share state through the starter created here, whose secondary VM and port fields the
 * secondary-VM callback fills in for the flows after it.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.workflow.ShareFlow;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.vm.VmInstanceVO;

class StartFaultToleranceVmFlow extends ShareFlow {
    FaultToleranceManagerImpl.FaultToleranceVmStarter starter;
    final FaultToleranceManagerImpl manager;

    private final CreateFaultToleranceVmMsg msg;
    private final VmInstanceVO pvm;
    private final VmInstanceVO svm;
    private final FaultToleranceVmGroupVO faultToleranceVmGroupVO;

    StartFaultToleranceVmFlow(FaultToleranceManagerImpl manager, CreateFaultToleranceVmMsg msg, VmInstanceVO pvm, VmInstanceVO svm, FaultToleranceVmGroupVO vo) {
        this.manager = manager;
        this.msg = msg;
        this.pvm = pvm;
        this.svm = svm;
        this.faultToleranceVmGroupVO = vo;
        this.starter = manager.new FaultToleranceVmStarter();
    }

    @Override
    public void setup() {
        flow(new PrepareSecondaryVmFlow(this, pvm, svm, faultToleranceVmGroupVO, msg));

        // When the message asks to skip primary configuration, the chain goes straight from
        // preparing the secondary VM to starting it.
        if (!msg.isSkipPrimaryVmConfig()) {
            flow(starter.getConfigPrimaryVmFlow());
        }

        flow(new StartSecondaryVmFlow(this, pvm, faultToleranceVmGroupVO, svm));
        flow(starter.getConfigSecondaryVmFlow());
        flow(starter.getStartColoSyncFlow());
        flow(starter.getWaitColoSecondaryReadyFlow());
        flow(starter.getRegisterPrimaryHeartBeatFlow());
        flow(starter.getRegisterSecondaryHeartBeatFlow());
    }
}
