/*
 * Around closure for the StartFaultToleranceVmMsg handler, proceeding into handle_aroundBody12
 * when the wrapping advice calls run.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.StartFaultToleranceVmMsg;

public class FaultToleranceManagerImpl$AjcClosure13
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure13(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Slot 0 is the manager, slot 1 the message, slot 2 the join point.
    FaultToleranceManagerImpl.handle_aroundBody12(
      (FaultToleranceManagerImpl)state[0],
      (StartFaultToleranceVmMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
