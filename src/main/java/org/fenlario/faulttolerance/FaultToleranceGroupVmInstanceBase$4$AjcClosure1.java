/*
 * Lets the around advice proceed into $4's handle_aroundBody0. The handler comes from the
 * proceed-time args, and the error code and data map come from the state captured at construction;
 * run returns null.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceGroupVmInstanceBase$4$AjcClosure1 extends
        AroundClosure {
    public FaultToleranceGroupVmInstanceBase$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceGroupVmInstanceBase$4
                .handle_aroundBody0((FaultToleranceGroupVmInstanceBase$4) args[0],
                        (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
