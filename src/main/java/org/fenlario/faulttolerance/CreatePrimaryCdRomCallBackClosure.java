/*
 * Around-advice closure that calls CreatePrimaryCdRomCallBack.onReply, taking the callback from
 * the first slot of run's argument array and the reply from the second slot of the state stored at
 * construction.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class CreatePrimaryCdRomCallBackClosure extends AroundClosure {
    public CreatePrimaryCdRomCallBackClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        CreatePrimaryCdRomCallBack.onReply((CreatePrimaryCdRomCallBack) os[0], (MessageReply) state[1]);
        return null;
    }
}
