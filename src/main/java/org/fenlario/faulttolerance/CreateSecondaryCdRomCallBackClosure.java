/*
 * Around-advice closure that calls CreateSecondaryCdRomCallBack.onReply, taking the callback from
 * the first slot of run's argument array and the reply from the second slot of the stored state.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class CreateSecondaryCdRomCallBackClosure extends AroundClosure {
    public CreateSecondaryCdRomCallBackClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        CreateSecondaryCdRomCallBack.onReply((CreateSecondaryCdRomCallBack) os[0], (MessageReply) state[1]);
        return null;
    }
}
