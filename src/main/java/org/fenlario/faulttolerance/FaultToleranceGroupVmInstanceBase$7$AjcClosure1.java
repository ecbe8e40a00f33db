/*
 * Closure that resumes the destroy flow's done handler. run takes the handler from its arguments
 * and the data map from stored state, calls handle_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$7$AjcClosure1
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$7$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$7.handle_aroundBody0((FaultToleranceGroupVmInstanceBase$7)args[0], (Map)state[1]);
    return null;
  }
}
