/*
 * Around-closure that fail() gives to the async-backup advice; it forwards the completion from
 * args[0] and the error code kept at state[1] to fail_aroundBody6.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$30$1$AjcClosure7 extends AroundClosure {
    public FaultToleranceManagerImpl$30$1$AjcClosure7(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$30$1.fail_aroundBody6((FaultToleranceManagerImpl$30$1) args[0], (ErrorCode) state[1]);

        return null;
    }
}
