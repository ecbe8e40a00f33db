/*
 * Around closure for the FailoverFaultToleranceVmMsg handler, letting advice proceed into
 * handle_aroundBody18.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmMsg;

public class FaultToleranceManagerImpl$AjcClosure19
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure19(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // Reads the state captured at construction; the slot order is manager, message, join point.
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody18(
      (FaultToleranceManagerImpl)state[0],
      (FailoverFaultToleranceVmMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
