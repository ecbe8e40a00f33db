/*
 * Around-closure the single-call advice runs for fail(): it calls fail_aroundBody4 with the
 * completion from args[0] and the error code stored at state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$30$1$AjcClosure5 extends AroundClosure {
    public FaultToleranceManagerImpl$30$1$AjcClosure5(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$30$1.fail_aroundBody4((FaultToleranceManagerImpl$30$1) args[0], (ErrorCode) state[1]);

        return null;
    }
}
