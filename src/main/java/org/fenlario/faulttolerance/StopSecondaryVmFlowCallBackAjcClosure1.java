/*
 * Adapts StopSecondaryVmFlowCallBack's body to AroundClosure for the around advice. The
 * constructor array holds the callback at index 0 and the reply at index 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class StopSecondaryVmFlowCallBackAjcClosure1 extends AroundClosure {
    public StopSecondaryVmFlowCallBackAjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        StopSecondaryVmFlowCallBack.run_aroundBody0((StopSecondaryVmFlowCallBack)os[0], (MessageReply)state[1]);
        return null;
    }
}
