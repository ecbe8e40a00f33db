/*
 * Around-closure that calls FaultToleranceManagerImpl$33.run_aroundBody0 with the object at
 * args[0] and the message reply stored at state[1], returning null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceManagerImpl$33$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$33$AjcClosure1(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$33.run_aroundBody0((FaultToleranceManagerImpl$33) args[0], (MessageReply) state[1]);

        return null;
    }
}
