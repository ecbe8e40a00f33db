/*
 * Around closure for the APIGetFaultToleranceVmsMsg handler; advice calling run proceeds into
 * handle_aroundBody24.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.api.APIGetFaultToleranceVmsMsg;

public class FaultToleranceManagerImpl$AjcClosure25
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure25(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody24(
      (FaultToleranceManagerImpl)state[0],
      (APIGetFaultToleranceVmsMsg)state[1],
      (JoinPoint)state[2]);
    // Null is returned because the call's result, if any, is not kept.
    return null;
  }
}
