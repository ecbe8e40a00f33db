/*
 * Around closure that AsyncBackupAspect's advice calls to proceed into
 * VmFencerSetupCallBack.run_aroundBody0, passing the callback and its MessageReply; it always
 * returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class VmFencerSetupRunClosure extends AroundClosure {
    public VmFencerSetupRunClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        VmFencerSetupCallBack.run_aroundBody0(
                (VmFencerSetupCallBack) args[0],
                (MessageReply) state[1]);
        return null;
    }
}
