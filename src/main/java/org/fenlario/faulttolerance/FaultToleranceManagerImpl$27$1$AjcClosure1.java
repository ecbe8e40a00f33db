/*
 * Around-closure that the CompletionSingleCall advice proceeds into; it runs success_aroundBody0
 * with the completion from args[0] and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$27$1$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$27$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state$ = this.state;
        FaultToleranceManagerImpl$27$1.success_aroundBody0((FaultToleranceManagerImpl$27$1) args[0]);
        return null;
    }
}
