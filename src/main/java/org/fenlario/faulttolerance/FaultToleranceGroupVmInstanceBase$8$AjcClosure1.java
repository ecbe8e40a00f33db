/*
 * Closure that resumes an error handler's body. run takes the handler from its arguments and the
 * ErrorCode and data map from stored state, calls
 * FaultToleranceGroupVmInstanceBase$8.handle_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceGroupVmInstanceBase$8$AjcClosure1
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$8$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$8.handle_aroundBody0((FaultToleranceGroupVmInstanceBase$8)args[0], (ErrorCode)state[1], (Map)state[2]);
    return null;
  }
}
