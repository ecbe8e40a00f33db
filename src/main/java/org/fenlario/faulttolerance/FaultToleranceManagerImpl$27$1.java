/*
 * Completion that the start-FT-VM chain task hands to startSecondaryVm. Each outcome sets the
 * thread context and then passes through AsyncBackup and CompletionSingleCall around advice before
 * its body runs. Both bodies look the group up again by the primary VM's uuid. When the group
 * still has a primary uuid, they send a ChangeFaultToleranceVmStatusMsg routed by that uuid. They
 * then reply to the original StartFaultToleranceVmMsg and call chain.next; the fail body first
 * sets the error on the reply.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$27$1 extends Completion {
    final /* synthetic */ FaultToleranceManagerImpl$27 this$1;
    private final SyncTaskChain chain;
    private final StartFaultToleranceVmMsg msg;
    /**
     * Primary VM whose uuid is used to fetch the group afresh when the start completes, since the
     * group may be gone by then.
     */
    private final VmInstanceVO pvm;
    private final StartFaultToleranceVmReply reply;

    /**
     * The outer task does not call chain.next on the path that creates this completion, so the
     * chain held here is what lets the queue advance.
     */
    FaultToleranceManagerImpl$27$1(FaultToleranceManagerImpl$27 outerTask, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, StartFaultToleranceVmMsg msg, StartFaultToleranceVmReply reply, SyncTaskChain chain) {
        super(backup, backups);
        this$1 = outerTask;
        this.pvm = pvm;
        this.msg = msg;
        this.reply = reply;
        this.chain = chain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        // Order: the thread context is set first, then AsyncBackup advice runs AjcClosure3, which
        // calls success_aroundBody2 and, through CompletionSingleCall advice and AjcClosure1, the
        // real body.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                new FaultToleranceManagerImpl$27$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        // Same layering as success: AsyncBackup runs AjcClosure7, whose fail_aroundBody6 adds
        // CompletionSingleCall advice and AjcClosure5, which calls fail_aroundBody4 with this
        // errorCode.
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                new FaultToleranceManagerImpl$27$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    // actual success body, reached through the CompletionSingleCall and AsyncBackup advice
    static final void success_aroundBody0(FaultToleranceManagerImpl$27$1 completion) {
        FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(completion.pvm.getUuid());
        // As in the fail body, a group that is gone skips the status update. The reply is sent
        // either way.
        if (ftVmGroupVO != null && ftVmGroupVO.getPrimaryVmInstanceUuid() != null) {
            ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
            cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
            // Targets the fault.tolerance service instance chosen by the primary VM uuid; send
            // takes no callback, so its outcome does not change the reply below.
            completion.this$1.this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
            completion.this$1.this$0.bus.send(cmsg);
        }
        // The reply goes out before chain.next, so this request is answered before the next task
        // with the same host signature starts.
        completion.this$1.this$0.bus.reply(completion.msg, completion.reply);
        completion.chain.next();
    }

    static final void success_aroundBody2(FaultToleranceManagerImpl$27$1 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion,
                new FaultToleranceManagerImpl$27$1$AjcClosure1(new Object[]{completion}));
    }

    // actual fail body, reached through the CompletionSingleCall and AsyncBackup advice
    static final void fail_aroundBody4(FaultToleranceManagerImpl$27$1 completion, ErrorCode errorCode) {
        FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(completion.pvm.getUuid());
        // Same condition as the success body, written as a negation: the status message goes out
        // only when a group exists and has a primary uuid.
        if (!(ftVmGroupVO == null || ftVmGroupVO.getPrimaryVmInstanceUuid() == null)) {
            ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
            cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
            completion.this$1.this$0.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
            completion.this$1.this$0.bus.send(cmsg);
        }
        // The error is set on the reply instance the task was built with, so that one object
        // carries the failure back to the sender.
        completion.reply.setError(errorCode);
        completion.this$1.this$0.bus.reply(completion.msg, completion.reply);
        completion.chain.next();
    }

    static final void fail_aroundBody6(FaultToleranceManagerImpl$27$1 completion, ErrorCode code) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion,
                new FaultToleranceManagerImpl$27$1$AjcClosure5(new Object[]{completion, code}));
    }
}
