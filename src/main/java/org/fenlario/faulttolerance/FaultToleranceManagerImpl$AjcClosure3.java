/*
 * Around closure for the FaultToleranceVmGCMsg handler; run proceeds into handle_aroundBody2.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCMsg;

public class FaultToleranceManagerImpl$AjcClosure3
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure3(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // The run parameter is ignored, and the manager, message and join point are taken from state
    // slots 0 to 2.
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody2(
      (FaultToleranceManagerImpl)state[0],
      (FaultToleranceVmGCMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
