/*
 * AspectJ closure that calls FaultToleranceManagerImpl$29.run_aroundBody2 with the task cast from
 * args[0] and the SyncTaskChain from stored state slot 1. It returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$29$AjcClosure3 extends AroundClosure {
        public FaultToleranceManagerImpl$29$AjcClosure3(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            FaultToleranceManagerImpl$29.run_aroundBody2(((FaultToleranceManagerImpl$29) (args[0])), (SyncTaskChain) state[1]);
return null;
        }
    }
