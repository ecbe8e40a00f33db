/*
 * Callback run when creating a fault-tolerance VM finishes, with pvm as the primary and svm as the
 * secondary. On success it sends a status-change message for the group's primary VM, fires the
 * failed-recover canonical event with no error code, fills the reply with an inventory built from
 * svm, replies and advances the chain. On failure it sends the same status message only if the
 * group and its primary UUID exist, and fires the event with the error unless the request came
 * from an API message. It then replies with the error and advances the chain.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupInventory;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmReply;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$25$1 extends Completion {
    final FaultToleranceManagerImpl$25 this$1;
    private final VmInstanceVO pvm;
    private final CreateFaultToleranceVmReply reply;
    private final VmInstanceVO svm;
    private final CreateFaultToleranceVmMsg msg;
    private final SyncTaskChain chain;

    FaultToleranceManagerImpl$25$1(FaultToleranceManagerImpl$25 outer, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, CreateFaultToleranceVmReply reply, VmInstanceVO svm, CreateFaultToleranceVmMsg msg, SyncTaskChain chain) {
        super(backup, backups);
        this.this$1 = outer;
        this.pvm = pvm;
        this.reply = reply;
        this.svm = svm;
        this.msg = msg;
        this.chain = chain;
    }

    @Override
    public void success() {
        FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.pvm.getUuid());
        ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
        cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
        // Routing uses the "fault.tolerance" service name and the primary UUID, which was just set
        // on cmsg.
        this.this$1.this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
        this.this$1.this$0.bus.send(cmsg);
        // Here the event carries a null error code, while the fail branch passes the actual error.
        new FaultToleranceVmCanonicalEvents.FailedRecoverFaultToleranceCanonicalEvent(ftVmGroupVO.getUuid(), null).fire();
        // The inventory is built from dbf.reload(svm), so it reflects the stored state rather than
        // the copy captured when the task was dispatched.
        this.reply.setInventory(FaultToleranceVmGroupInventory.valueOf(this.this$1.this$0.dbf.reload(this.svm)));
        this.this$1.this$0.bus.reply(this.msg, this.reply);
        this.chain.next();
    }

    @Override
    public void fail(ErrorCode errorCode) {
        FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(this.pvm.getUuid());

        if (ftVmGroupVO != null && ftVmGroupVO.getPrimaryVmInstanceUuid() != null) {
            ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
            cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
            this.this$1.this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
            this.this$1.this$0.bus.send(cmsg);
            // The event is skipped for requests that came from an API message. It is also fired
            // only when a group exists, because the group's UUID is the event key.
            if (!this.msg.isFromApiMessage()) {
                new FaultToleranceVmCanonicalEvents.FailedRecoverFaultToleranceCanonicalEvent(ftVmGroupVO.getUuid(), errorCode).fire();
            }
        }
        this.reply.setError(errorCode);
        this.this$1.this$0.bus.reply(this.msg, this.reply);
        this.chain.next();
    }
}
