/*
 * Around-closure that the LogSafe advice proceeds into; it runs run_aroundBody0, the
 * start-secondary-VM body, with the task from args[0] and the chain from stored state index 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$27$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$27$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state$ = this.state;
        FaultToleranceManagerImpl$27.run_aroundBody0((FaultToleranceManagerImpl$27) args[0], (SyncTaskChain) state$[1]);
        return null;
    }
}
