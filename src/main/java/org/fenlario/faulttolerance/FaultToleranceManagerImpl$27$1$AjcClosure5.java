/*
 * Around-closure for the inner fail layer: it runs fail_aroundBody4 with the completion from
 * args[0] and the ErrorCode from index 1 of the stored state array.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$27$1$AjcClosure5 extends AroundClosure {
    public FaultToleranceManagerImpl$27$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state$ = this.state;
        FaultToleranceManagerImpl$27$1.fail_aroundBody4((FaultToleranceManagerImpl$27$1) args[0], (ErrorCode) state$[1]);
        return null;
    }
}
