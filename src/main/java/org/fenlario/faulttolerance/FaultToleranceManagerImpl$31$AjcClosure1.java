/*
 * Around-closure the async-backup advice runs for FaultToleranceManagerImpl$31.run(); it calls
 * run_aroundBody0 with the callback from args[0] and the reply at state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceManagerImpl$31$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$31$AjcClosure1(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$31.run_aroundBody0((FaultToleranceManagerImpl$31) args[0], (MessageReply) state[1]);

        return null;
    }
}
