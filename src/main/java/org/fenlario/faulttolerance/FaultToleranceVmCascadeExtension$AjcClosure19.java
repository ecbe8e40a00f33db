/*
 * Lets AspectJ around advice run the VM NIC detach step. The state array holds the extension, a
 * list, the detach message, the loop completion and the join point, in that order, and run
 * forwards them to detachVmNic_aroundBody18.
 */
package org.fenlario.faulttolerance;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.vm.DetachNicFromVmMsg;

public class FaultToleranceVmCascadeExtension$AjcClosure19 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$AjcClosure19(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      FaultToleranceVmCascadeExtension.detachVmNic_aroundBody18((FaultToleranceVmCascadeExtension)state[0],(List)state[1],(DetachNicFromVmMsg)state[2],(WhileCompletion)state[3],(JoinPoint)state[4]);
      return null;
    }
}
