/*
 * Around closure for the APICreateFaultToleranceVmInstanceMsg handler, proceeding into
 * handle_aroundBody26 when the wrapping advice calls run.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceMsg;

public class FaultToleranceManagerImpl$AjcClosure27
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure27(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // Arguments come from the state captured at construction: manager, message, join point.
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody26(
      (FaultToleranceManagerImpl)state[0],
      (APICreateFaultToleranceVmInstanceMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
