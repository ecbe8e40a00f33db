/*
 * AspectJ closure that runs the task body run_aroundBody0 when LogSafeAspect's advice proceeds. It
 * takes the task from args[0] and the SyncTaskChain from stored state slot 1, and returns null
 * because the body is void.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceManagerImpl$28$AjcClosure1 extends AroundClosure {
        public FaultToleranceManagerImpl$28$AjcClosure1(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            FaultToleranceManagerImpl$28.run_aroundBody0(((FaultToleranceManagerImpl$28) (args[0])), (SyncTaskChain) state[1]);
return null;
        }
    }
