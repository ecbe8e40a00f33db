/*
 * Closure that takes a checker, a completion and a join point from its stored state, runs
 * FaultToleranceChecker.checkVmFailure_aroundBody0 with them, and always returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$FaultToleranceChecker$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$FaultToleranceChecker$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = super.state;
        // The casts need the stored array to hold exactly checker, completion and join point, in
        // that order.
        FaultToleranceManagerImpl.FaultToleranceChecker.checkVmFailure_aroundBody0((FaultToleranceManagerImpl.FaultToleranceChecker) state[0], (Completion) state[1], (JoinPoint) state[2]);
        return null;
    }
}
