/*
 * Wraps the bus callback and its reply in an AspectJ around-advice closure. When the advice runs
 * it, the closure hands the stored callback and reply to run_aroundBody0 and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceVmGC$1$AjcClosure1 extends AroundClosure {
    public FaultToleranceVmGC$1$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        FaultToleranceVmGC$1.run_aroundBody0(((FaultToleranceVmGC$1) os[0]), (MessageReply) state[1]);
        return null;
    }
}
