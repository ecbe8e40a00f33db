/*
 * Around-closure whose run calls FaultToleranceManagerImpl$28$1.success_aroundBody2 with the
 * completion cast from args[0] and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$28$1$AjcClosure3 extends AroundClosure {
    public FaultToleranceManagerImpl$28$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state$ = this.state;
        FaultToleranceManagerImpl$28$1.success_aroundBody2((FaultToleranceManagerImpl$28$1) args[0]);
        return null;
    }
}
