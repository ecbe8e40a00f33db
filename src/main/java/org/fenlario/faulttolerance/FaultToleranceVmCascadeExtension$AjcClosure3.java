/*
 * Lets AspectJ around advice compute the NIC detach messages. run casts the extension and the
 * list, then returns whatever getVmNicDetachMsgs_aroundBody2 produces, so the advice gets that
 * value back.
 */
package org.fenlario.faulttolerance;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceVmCascadeExtension$AjcClosure3 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$AjcClosure3(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      return FaultToleranceVmCascadeExtension.getVmNicDetachMsgs_aroundBody2((FaultToleranceVmCascadeExtension)args[0],(List)state[1]);
    }
}
