/*
 * Lets the around advice run a failure body of FaultToleranceManagerImpl$45. The instance comes
 * from slot 0 of the argument array, and the ErrorCode comes from slot 1 of the closure's stored
 * state.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$45$AjcClosure7 extends AroundClosure {
    public FaultToleranceManagerImpl$45$AjcClosure7(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$45.fail_aroundBody6((FaultToleranceManagerImpl$45)os[0], (ErrorCode)state[1]);
        return null;
    }
}
