/*
 * Lets AspectJ around advice look up VM uuids for detached primary storage. run casts the
 * extension and the list and returns the result of getVmUuidForPrimaryStorageDetached_aroundBody8.
 */
package org.fenlario.faulttolerance;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceVmCascadeExtension$AjcClosure9 extends AroundClosure {
    public FaultToleranceVmCascadeExtension$AjcClosure9(Object[] args) { super(args); }
    public Object    run(Object[] args) {
      return FaultToleranceVmCascadeExtension.getVmUuidForPrimaryStorageDetached_aroundBody8((FaultToleranceVmCascadeExtension)args[0],(List)state[1]);
    }
}
