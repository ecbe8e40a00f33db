/*
 * Adapts FailoverPrimaryVmFlowCallBack's body to AroundClosure so the around advice can invoke it.
 * The constructor array holds the callback at index 0 and the reply at index 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FailoverPrimaryVmFlowCallBackAjcClosure1 extends AroundClosure {
    public FailoverPrimaryVmFlowCallBackAjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        FailoverPrimaryVmFlowCallBack.run_aroundBody0((FailoverPrimaryVmFlowCallBack)os[0], (MessageReply)state[1]);
        return null;
    }
}
