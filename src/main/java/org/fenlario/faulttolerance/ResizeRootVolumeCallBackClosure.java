/*
 * Around-advice closure that calls ResizeRootVolumeCallBack.onReply, taking the callback from the
 * first slot of run's argument array and the reply from stored state slot one.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ResizeRootVolumeCallBackClosure extends AroundClosure {
    public ResizeRootVolumeCallBackClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        ResizeRootVolumeCallBack.onReply((ResizeRootVolumeCallBack) os[0], (MessageReply) state[1]);
        return null;
    }
}
