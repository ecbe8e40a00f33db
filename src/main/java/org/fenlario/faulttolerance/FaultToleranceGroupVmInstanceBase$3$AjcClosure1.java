/*
 * Lets the around advice proceed into the done handler's body. The handler comes from the
 * proceed-time args and the data map from the captured state; run returns null.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$3$AjcClosure1 extends
        AroundClosure {
    public FaultToleranceGroupVmInstanceBase$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceGroupVmInstanceBase$3
                .handle_aroundBody0((FaultToleranceGroupVmInstanceBase$3) args[0],
                        (Map) state[1]);
        return null;
    }
}
