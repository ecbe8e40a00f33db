/*
 * Completion that finishes one secondary-VM creation started by FaultToleranceManagerImpl$28 and
 * answers its CreateFaultToleranceVmMsg. The task body builds it with the primary VM, the new
 * secondary VM, the reply and the SyncTaskChain, and hands it to createSecondaryVm, which later
 * calls success or fail. Both outcomes send a ChangeFaultToleranceVmStatusMsg for the group's
 * primary VM to the fault.tolerance service, then reply to the message and call chain.next() as
 * the last step.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupInventory;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vm.VmInstanceVO;

class FaultToleranceManagerImpl$28$1 extends Completion {

                        /**
                         * Enclosing task; its manager field supplies the bus and dbf that both
                         * outcomes use.
                         */
                        final FaultToleranceManagerImpl$28 owner;
                        private final VmInstanceVO pvm;
                        private final CreateFaultToleranceVmReply reply;
                        private final VmInstanceVO svm;
                        private final CreateFaultToleranceVmMsg msg;
                        private final SyncTaskChain chain;


    /**
     * Backup and backups go to Completion; the rest are kept because the static bodies receive
     * only this instance. The task passes its SyncTaskChain as the backup too, with an empty
     * backups array.
     */
    FaultToleranceManagerImpl$28$1(FaultToleranceManagerImpl$28 owner, AsyncBackup backup, AsyncBackup[] backups, VmInstanceVO pvm, CreateFaultToleranceVmReply reply, VmInstanceVO svm, CreateFaultToleranceVmMsg msg, SyncTaskChain chain) {
        super(backup, backups);
        this.owner = owner;
        this.pvm = pvm;
        this.reply = reply;
        this.svm = svm;
        this.msg = msg;
        this.chain = chain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);

    }

    /**
     * Sets the thread context, then passes a closure holding this instance to AsyncBackupAspect's
     * around advice; the real work is in success_aroundBody0.
     */
    @Override public void success() {
                     SetThreadContextAspect.aspectOf()
                                    .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
                       AsyncBackupAspect.aspectOf()
                                      .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                       new FaultToleranceManagerImpl$28$1$AjcClosure3(
                                   new Object[] {this} ));

                    }

        /**
         * Same sequence as success, with the ErrorCode carried in the closure's argument array
         * after this instance.
         */
        @Override public void fail(ErrorCode code) {
                     SetThreadContextAspect.aspectOf()
                                    .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
                       AsyncBackupAspect.aspectOf()
                                      .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                       new FaultToleranceManagerImpl$28$1$AjcClosure7(
                                   new Object[] {this, code} ));

                    }


    /**
     * The group is looked up by the primary VM's uuid, not the secondary's, and the status message
     * goes out with send, with no answer to it handled here. The failed-recover event is fired
     * with a null error code. The reply is sent before chain.next().
     */
    static final void success_aroundBody0(FaultToleranceManagerImpl$28$1 ajc$this) {
                            // change the status of VM
                            FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(ajc$this.pvm.getUuid());
                            ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                            cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
                            // Sets the message's target from the fault.tolerance service name and
                            // the primary VM uuid.
                            ajc$this.owner.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                            ajc$this.owner.manager.bus.send(cmsg);
                            new FaultToleranceVmCanonicalEvents.FailedRecoverFaultToleranceCanonicalEvent(ftVmGroupVO.getUuid(), null).fire();

                            // svm is reloaded so the inventory shows what was written while
                            // the VM was created, not the copy captured when this completion was
                            // built.
                            ajc$this.reply.setInventory(FaultToleranceVmGroupInventory.valueOf(ajc$this.owner.manager.dbf.reload(ajc$this.svm)));
                            ajc$this.owner.manager.bus.reply(ajc$this.msg, ajc$this.reply);
                            ajc$this.chain.next();
    }


    /**
     * Passes {this} inside AjcClosure1 to CompletionSingleCallAspect's around advice.
     */
    static final void success_aroundBody2(FaultToleranceManagerImpl$28$1 ajc$this) {
                           CompletionSingleCallAspect.aspectOf()
                                          .ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(ajc$this,
                           new FaultToleranceManagerImpl$28$1$AjcClosure1(
                                       new Object[] {ajc$this} ));

                    }


    /**
     * Unlike success, a missing group or one without a primary uuid skips the status message and
     * the event, yet the error is still set, the reply sent and the chain advanced. Example: if
     * the group row is gone, only the error reply and chain.next() happen.
     */
    static final void fail_aroundBody4(FaultToleranceManagerImpl$28$1 ajc$this, ErrorCode code) {
                            // change the status of VM
                            FaultToleranceVmGroupVO ftVmGroupVO = FaultToleranceUtils.getFaultToleranceGroupByVmUuid(ajc$this.pvm.getUuid());
                            if (ftVmGroupVO != null && ftVmGroupVO.getPrimaryVmInstanceUuid() != null) {
                                ChangeFaultToleranceVmStatusMsg cmsg = new ChangeFaultToleranceVmStatusMsg();
                                cmsg.setPrimaryVmInstanceUuid(ftVmGroupVO.getPrimaryVmInstanceUuid());
                                ajc$this.owner.manager.bus.makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", cmsg.getPrimaryVmInstanceUuid());
                                ajc$this.owner.manager.bus.send(cmsg);

                                // The event is fired only when the message did not come from an
                                // API call; API requests get just the error reply.
                                if (!ajc$this.msg.isFromApiMessage()) {
                                    new FaultToleranceVmCanonicalEvents.FailedRecoverFaultToleranceCanonicalEvent(ftVmGroupVO.getUuid(), code).fire();
                                }
                            }
                            ajc$this.reply.setError(code);
                            ajc$this.owner.manager.bus.reply(ajc$this.msg, ajc$this.reply);
                            ajc$this.chain.next();
    }

     /**
      * Passes {this, code}, in that order, inside AjcClosure5 to CompletionSingleCallAspect's
      * around advice.
      */
     static final void fail_aroundBody6(FaultToleranceManagerImpl$28$1 ajc$this, ErrorCode code) {
               CompletionSingleCallAspect.aspectOf()
                              .ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(ajc$this,
               new FaultToleranceManagerImpl$28$1$AjcClosure5(
                           new Object[] {ajc$this, code} ));

          }
}
