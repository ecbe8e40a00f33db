/*
 * Completion for a FailoverFaultToleranceVmMsg handled by FaultToleranceManagerImpl$29. On success
 * it sends the prepared reply unchanged; on failure it puts the ErrorCode into that reply first,
 * and either way it replies before calling chain.next(). Each callback sets the thread context,
 * then descends through AsyncBackupAspect and CompletionSingleCallAspect advice before its body
 * runs. Success goes through AjcClosure3 and then AjcClosure1; fail goes through AjcClosure7 and
 * then AjcClosure5.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmReply;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;

class FaultToleranceManagerImpl$29$1 extends Completion {

                        final FaultToleranceManagerImpl$29 owner;
                        private final FailoverFaultToleranceVmMsg msg;
                        private final FailoverFaultToleranceVmReply reply;
                        private final SyncTaskChain chain;


    /**
     * Keeps msg, reply and chain for the static bodies, which receive only this instance.
     */
    FaultToleranceManagerImpl$29$1(FaultToleranceManagerImpl$29 owner, AsyncBackup backup, AsyncBackup[] backups, FailoverFaultToleranceVmMsg msg, FailoverFaultToleranceVmReply reply, SyncTaskChain chain) {
        super(backup, backups);
        this.owner = owner;
        this.msg = msg;
        this.reply = reply;
        this.chain = chain;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);

    }

    @Override public void success() {
                     SetThreadContextAspect.aspectOf()
                                    .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
                       AsyncBackupAspect.aspectOf()
                                      .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this,
                       new FaultToleranceManagerImpl$29$1$AjcClosure3(
                                   new Object[] {this} ));

                    }

        @Override public void fail(ErrorCode code) {
                     SetThreadContextAspect.aspectOf()
                                    .ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
                       AsyncBackupAspect.aspectOf()
                                      .ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this,
                       new FaultToleranceManagerImpl$29$1$AjcClosure7(
                                   new Object[] {this, code} ));

                    }


    /**
     * Nothing is added to the reply here; it goes out as the creator prepared it.
     */
    static final void success_aroundBody0(FaultToleranceManagerImpl$29$1 ajc$this) {
                            ajc$this.owner.manager.bus.reply(ajc$this.msg, ajc$this.reply);
                            ajc$this.chain.next();
    }


    /**
     * Passes {this} through AjcClosure1 to CompletionSingleCallAspect, which leads to
     * success_aroundBody0.
     */
    static final void success_aroundBody2(FaultToleranceManagerImpl$29$1 ajc$this) {
                           CompletionSingleCallAspect.aspectOf()
                                          .ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(ajc$this,
                           new FaultToleranceManagerImpl$29$1$AjcClosure1(
                                       new Object[] {ajc$this} ));

                    }


    /**
     * The reply carries only the error, but it is still sent so the requester learns of the
     * failure, and the chain still advances.
     */
    static final void fail_aroundBody4(FaultToleranceManagerImpl$29$1 ajc$this, ErrorCode errorCode) {
                            ajc$this.reply.setError(errorCode);
                            ajc$this.owner.manager.bus.reply(ajc$this.msg, ajc$this.reply);
                            ajc$this.chain.next();
    }

     /**
      * Passes {this, code} through AjcClosure5 to CompletionSingleCallAspect, which leads to
      * fail_aroundBody4.
      */
     static final void fail_aroundBody6(FaultToleranceManagerImpl$29$1 ajc$this, ErrorCode code) {
               CompletionSingleCallAspect.aspectOf()
                              .ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(ajc$this,
               new FaultToleranceManagerImpl$29$1$AjcClosure5(
                           new Object[] {ajc$this, code} ));

          }
}
