/*
 * Wraps a done() call and its ErrorCodeList in an AspectJ AroundClosure, so the advice decides
 * when the body runs.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class FaultToleranceManagerImpl$56$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$56$AjcClosure1(Object[] args) {
        super(args);
    }

    // Runs the original done() body once the around advice proceeds
    public Object run(Object[] args) {
        Object[] state = this.state;
        // args[0] is the completion itself. The error list comes from the state captured at
        // construction, at index 1.
        FaultToleranceManagerImpl$56.done_aroundBody0((FaultToleranceManagerImpl$56) args[0], (ErrorCodeList) state[1]);
        return null;
    }
}
