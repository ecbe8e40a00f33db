/*
 * Lets the async-backup advice proceed into run_aroundBody2, which wraps the start in the log-safe
 * advice. The task comes from the proceed-time args and the chain from the captured state; run
 * returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceGroupVmInstanceBase$20$AjcClosure3 extends
        AroundClosure {
    public FaultToleranceGroupVmInstanceBase$20$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceGroupVmInstanceBase$20
                .run_aroundBody2((FaultToleranceGroupVmInstanceBase$20) args[0],
                        (SyncTaskChain) state[1]);
        return null;
    }
}
