/*
 * Lets AspectJ around advice run the completion's done step: run casts the first argument back to
 * the completion and calls doneBody with it and the error list.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public
class FaultToleranceVmCascadeExtension$7$AjcClosure1 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$7$AjcClosure1(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      FaultToleranceVmCascadeExtension$7.doneBody((FaultToleranceVmCascadeExtension$7)args[0],(ErrorCodeList) state[1]);
      return null;
    }
}
