/*
 * Lets AspectJ around advice run the primary storage detach handling. The state array holds the
 * extension, the cascade action, the completion and the join point, in that order, and run
 * forwards them to handlePrimaryStorageDetach_aroundBody10.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.cascade.CascadeAction;
import org.fenlario.header.core.Completion;

public class FaultToleranceVmCascadeExtension$AjcClosure11 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$AjcClosure11(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      FaultToleranceVmCascadeExtension.handlePrimaryStorageDetach_aroundBody10((FaultToleranceVmCascadeExtension)state[0],(CascadeAction)state[1],(Completion)state[2],(JoinPoint)state[3]);
      return null;
    }
}
