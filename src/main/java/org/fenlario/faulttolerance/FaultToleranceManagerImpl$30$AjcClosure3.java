/*
 * Around-closure that run() gives to the async-backup advice; it calls run_aroundBody2 with the
 * task from args[0] and the chain kept at state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$30$AjcClosure3 extends AroundClosure {
    public FaultToleranceManagerImpl$30$AjcClosure3(Object[] state) { super(state); }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$30.run_aroundBody2((FaultToleranceManagerImpl$30) args[0], (SyncTaskChain) state[1]);

        return null;
    }
}
