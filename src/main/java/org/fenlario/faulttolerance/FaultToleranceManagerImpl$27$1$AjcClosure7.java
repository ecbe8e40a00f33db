/*
 * Around-closure built by fail for the AsyncBackup advice: it runs fail_aroundBody6 with the
 * completion from args[0] and the ErrorCode from index 1 of the stored state array.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$27$1$AjcClosure7 extends AroundClosure {
    public FaultToleranceManagerImpl$27$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state$ = this.state;
        FaultToleranceManagerImpl$27$1.fail_aroundBody6((FaultToleranceManagerImpl$27$1) args[0], (ErrorCode) state$[1]);
        return null;
    }
}
