/*
 * Lets AspectJ around advice run the NIC detach cascade. The state array holds the extension, a
 * list, a boxed boolean, the completion and the join point. The flag is unboxed with
 * Conversions.booleanValue before run calls detachVmNicCascade_aroundBody4.
 */
package org.fenlario.faulttolerance;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.Completion;

public class FaultToleranceVmCascadeExtension$AjcClosure5 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$AjcClosure5(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      FaultToleranceVmCascadeExtension.detachVmNicCascade_aroundBody4((FaultToleranceVmCascadeExtension)state[0],(List)state[1],Conversions.booleanValue(state[2]),(Completion)state[3],(JoinPoint)state[4]);
      return null;
    }
}
