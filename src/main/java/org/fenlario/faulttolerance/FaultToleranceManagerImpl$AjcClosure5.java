/*
 * Around closure for doFaultToleranceVmGC, proceeding into doFaultToleranceVmGC_aroundBody4 with
 * the stored arguments.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCMsg;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$AjcClosure5
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure5(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // The array handed to run is not consulted, so the state must be filled at construction in the
    // order manager, message, completion, join point.
    Object[] state = this.state;
    FaultToleranceManagerImpl.doFaultToleranceVmGC_aroundBody4(
      (FaultToleranceManagerImpl)state[0],
      (FaultToleranceVmGCMsg)state[1],
      (Completion)state[2],
      (JoinPoint)state[3]);
    return null;
  }
}
