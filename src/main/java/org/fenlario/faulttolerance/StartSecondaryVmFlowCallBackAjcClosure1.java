/*
 * Adapts StartSecondaryVmFlowCallBack's body to AroundClosure for the around advice. The
 * constructor array holds the callback at index 0 and the reply at index 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class StartSecondaryVmFlowCallBackAjcClosure1 extends AroundClosure {
    public StartSecondaryVmFlowCallBackAjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        StartSecondaryVmFlowCallBack.run_aroundBody0((StartSecondaryVmFlowCallBack)os[0], (MessageReply)state[1]);
        return null;
    }
}
