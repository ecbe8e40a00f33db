/*
 * Around-closure that success() gives to the async-backup advice; running it calls
 * success_aroundBody2, which adds the single-call layer before publishing.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$30$1$AjcClosure3 extends AroundClosure {
    public FaultToleranceManagerImpl$30$1$AjcClosure3(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$30$1.success_aroundBody2((FaultToleranceManagerImpl$30$1) args[0]);

        return null;
    }
}
