/*
 * Callback run when starting a fault-tolerance VM for primary VM pvm finishes. In both outcomes it
 * looks up that VM's fault-tolerance group, sends a status-change message for the group's primary
 * VM to the fault.tolerance service, answers the original start message, and then advances the
 * sync task chain. The chain always advances last, so the next queued task starts only after the
 * reply has gone out.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceVO;

/**
 * Holds the values captured when the start was dispatched. The outer handler gives access to the
 * manager's bus.
 */
class FaultToleranceManagerImpl$24$1 extends Completion {
    final FaultToleranceManagerImpl$24 this$1;
    private final VmInstanceVO pvm;
    private final StartFaultToleranceVmMsg msg;
    private final StartFaultToleranceVmReply reply;
    private final SyncTaskChain chain;

    FaultToleranceManagerImpl$24$1(FaultToleranceManagerImpl$24 outer, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, StartFaultToleranceVmMsg msg, StartFaultToleranceVmReply reply, SyncTaskChain chain) {
        super(backup, backups);
        this.this$1 = outer;
        this.pvm = pvm;
        this.msg = msg;
        this.reply = reply;
        this.chain = chain;
    }

    @Override
    public void success() {
        // The group is looked up again by pvm's UUID when the completion runs. It is not taken
        // from the state captured at dispatch.
        FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.pvm.getUuid());
        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
        // The target service id comes from the "fault.tolerance" service name and the primary VM
        // UUID. That UUID is read back from cmsg, so it has to be set on cmsg first.
        this.this$1.this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        this.this$1.this$0.bus.send(cmsg);
        this.this$1.this$0.bus.reply(this.msg, this.reply);
        this.chain.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {

        FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.pvm.getUuid());

        // On failure the status message is sent only when both the group and its primary UUID
        // exist. The reply and the chain step happen either way.
        if (ftVmGroupVO != null && ftVmGroupVO.getPrimaryVmInstanceUuid() != null) {
            ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
            cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
            this.this$1.this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
            this.this$1.this$0.bus.send(cmsg);
        }

        // The error goes onto the reply before it is sent, so the caller sees the failure. next()
        // then hands the chain to its next task.
        this.reply.setError(errorCode);
        this.this$1.this$0.bus.reply(this.msg, this.reply);
        this.chain.next();
    }
}
