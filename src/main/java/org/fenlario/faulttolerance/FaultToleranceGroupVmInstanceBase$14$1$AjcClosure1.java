/*
 * Closure that the async backup advice calls to run the reply body of the $14$1 callback. run
 * takes the callback from its argument array and the reply from the state it was built with, calls
 * run_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceGroupVmInstanceBase$14$1$AjcClosure1 extends AroundClosure {
    public FaultToleranceGroupVmInstanceBase$14$1$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Hands the callback and the reply in state slot 1 to the reply body, which is void.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        // args[0] must be a $14$1 instance and state[1] a MessageReply, or the casts throw
        // ClassCastException.
        FaultToleranceGroupVmInstanceBase$14$1.run_aroundBody0((FaultToleranceGroupVmInstanceBase$14$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
