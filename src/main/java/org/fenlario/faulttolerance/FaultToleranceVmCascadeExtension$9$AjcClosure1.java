/*
 * Lets the transaction aspect run the query body: run casts the first argument back to the
 * Callable and returns the list from callBody.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceVmCascadeExtension$9$AjcClosure1 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$9$AjcClosure1(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      return FaultToleranceVmCascadeExtension$9.callBody((FaultToleranceVmCascadeExtension$9)args[0]);
    }
}
