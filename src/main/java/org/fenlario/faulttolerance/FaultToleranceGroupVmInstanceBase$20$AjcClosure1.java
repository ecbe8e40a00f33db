/*
 * Lets the log-safe advice proceed into run_aroundBody0, which calls startVm. The task comes from
 * the proceed-time args and the chain from the captured state; run returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceGroupVmInstanceBase$20$AjcClosure1 extends
        AroundClosure {
    public FaultToleranceGroupVmInstanceBase$20$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceGroupVmInstanceBase$20
                .run_aroundBody0((FaultToleranceGroupVmInstanceBase$20) args[0],
                        (SyncTaskChain) state[1]);
        return null;
    }
}
