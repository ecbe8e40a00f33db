/*
 * Around-closure the single-call advice runs for success(); it calls success_aroundBody0 on the
 * completion passed as args[0], returning null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$30$1$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$30$1$AjcClosure1(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$30$1.success_aroundBody0((FaultToleranceManagerImpl$30$1) args[0]);

        return null;
    }
}
