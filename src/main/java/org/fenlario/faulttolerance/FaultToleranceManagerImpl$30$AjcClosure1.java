/*
 * Around-closure the log-safe advice runs for the task; it calls run_aroundBody0 with the task
 * from args[0] and the chain stored at state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$30$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$30$AjcClosure1(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$30.run_aroundBody0((FaultToleranceManagerImpl$30) args[0], (SyncTaskChain) state[1]);

        return null;
    }
}
