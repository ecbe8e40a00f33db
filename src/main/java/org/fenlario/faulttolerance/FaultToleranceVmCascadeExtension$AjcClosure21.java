/*
 * Lets AspectJ around advice run the VM deletion step. The state array holds the extension, the
 * cascade action, a boxed boolean, the deletion struct, the loop completion and the join point.
 * Conversions.booleanValue unboxes the flag before run forwards everything to
 * deleteVm_aroundBody20.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.core.cascade.CascadeAction;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.vm.VmDeletionStruct;

public class FaultToleranceVmCascadeExtension$AjcClosure21 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$AjcClosure21(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      FaultToleranceVmCascadeExtension.deleteVm_aroundBody20((FaultToleranceVmCascadeExtension)state[0],(CascadeAction)state[1],Conversions.booleanValue(state[2]),(VmDeletionStruct)state[3],(WhileCompletion)state[4],(JoinPoint)state[5]);
      return null;
    }
}
