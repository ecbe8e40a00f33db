/*
 * Around closure for the APIFailoverFaultToleranceVmMsg handler; run proceeds into
 * handle_aroundBody20 and always returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmMsg;

public class FaultToleranceManagerImpl$AjcClosure21
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure21(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // A state array filled in another slot order fails here with ClassCastException.
    FaultToleranceManagerImpl.handle_aroundBody20(
      (FaultToleranceManagerImpl)state[0],
      (APIFailoverFaultToleranceVmMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
