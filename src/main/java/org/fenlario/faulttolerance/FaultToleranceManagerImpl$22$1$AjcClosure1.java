/*
 * AspectJ around-closure through which the async backup aspect invokes the callback body. It
 * passes args[0] as the callback and state[1] as the reply to run_aroundBody0, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceManagerImpl$22$1$AjcClosure1
extends AroundClosure {
    public FaultToleranceManagerImpl$22$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$22$1.run_aroundBody0((FaultToleranceManagerImpl$22$1)args[0], (MessageReply)state[1]);
        return null;
    }
}
