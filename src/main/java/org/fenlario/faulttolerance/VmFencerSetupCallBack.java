/*
 * Handles the reply to a KVM host HTTP call that sets up the ft vm fencer. run wraps the body in
 * thread-context and async-backup advice, and the body logs a failed setup before telling the
 * enclosing while loop to go on.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;

class VmFencerSetupCallBack extends CloudBusCallBack {
    private final KVMHostAsyncHttpCallMsg message;
    private final WhileCompletion innerWhileCompletion;
    final FaultToleranceManagerImpl manager;

    /**
     * Once the fields are set, HasThreadContextAspect after-advice is applied to the new callback;
     * run later applies SetThreadContextAspect before-advice to the same object.
     */
    VmFencerSetupCallBack(FaultToleranceManagerImpl manager, AsyncBackup backup, AsyncBackup[] backups, KVMHostAsyncHttpCallMsg message, WhileCompletion innerWhileCompletion) {
        super(backup, backups);
        this.manager = manager;
        this.message = message;
        this.innerWhileCompletion = innerWhileCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply reply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        // The slot order must match what VmFencerSetupRunClosure reads: the reply goes at index 1.
        // the callback body runs inside the async-backup advice
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this,
                new VmFencerSetupRunClosure(new Object[]{this, reply}));
    }

    /**
     * A failure is only logged at debug and never rethrown, and done() runs on both paths, so a
     * failed fencer setup does not stall the loop.
     */
    static final void run_aroundBody0(VmFencerSetupCallBack callBack, MessageReply reply) {
        if (!reply.isSuccess()) {
            FaultToleranceManagerImpl.logger.debug(String.format("Failed to setup ft vm fencer on host[uuid:%s]", callBack.message.getHostUuid()));
        }

        callBack.innerWhileCompletion.done();
    }
}
