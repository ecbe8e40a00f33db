/*
 * A workflow step that asks a KVM host to deploy COLO QEMU by sending an async HTTP call through
 * the bus to that host's service, addressed by the host UUID from the connected context. The reply
 * goes to ColoQemuDeployCallback, which fails or advances the trigger. The whole step is skipped
 * unless the fault tolerance ALL setting is true, and its rollback undoes nothing and only passes
 * the rollback on.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowRollback;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;
import org.fenlario.kvm.KVMHostConnectedContext;

class ColoQemuDeployFlow implements Flow {
    final FaultToleranceManagerImpl manager;
    private final KVMHostConnectedContext context;

    ColoQemuDeployFlow(FaultToleranceManagerImpl manager, KVMHostConnectedContext context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public boolean skip(Map data) {
        return !FaultToleranceGlobalConfig.ALL.value(Boolean.class);
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        FaultToleranceManagerImpl.DeployColoQemuCmd cmd = new FaultToleranceManagerImpl.DeployColoQemuCmd();
        // The configured path is a format string filled with the management server IP and then the
        // service port, so the resulting URL points at the management node.
        cmd.qemuUrl = String.format(FaultToleranceGlobalConfig.COLO_QEMU_PATH.value(), Platform.getManagementServerIp(), Platform.getManagementNodeServicePort());

        KVMHostAsyncHttpCallMsg msg = new KVMHostAsyncHttpCallMsg();
        msg.setHostUuid(context.getInventory().getUuid());
        msg.setCommand(cmd);
        msg.setNoStatusCheck(true);
        msg.setPath("/deploy/colo/qemu");
        manager.bus.makeTargetServiceIdByResourceUuid(msg, "host", context.getInventory().getUuid());
        manager.bus.send(msg, new ColoQemuDeployCallback(this, trigger, new AsyncBackup[]{}, trigger));
    }

    @Override
    public void rollback(FlowRollback trigger, Map data) {
        trigger.rollback();
    }
}
