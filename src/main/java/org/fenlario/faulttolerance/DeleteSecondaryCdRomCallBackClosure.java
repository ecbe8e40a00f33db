/*
 * Around-advice closure that calls DeleteSecondaryCdRomCallBack.onReply, taking the callback from
 * the first slot of run's argument array and the reply from stored state slot one.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class DeleteSecondaryCdRomCallBackClosure extends AroundClosure {
    public DeleteSecondaryCdRomCallBackClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        DeleteSecondaryCdRomCallBack.onReply((DeleteSecondaryCdRomCallBack) os[0], (MessageReply) state[1]);
        return null;
    }
}
