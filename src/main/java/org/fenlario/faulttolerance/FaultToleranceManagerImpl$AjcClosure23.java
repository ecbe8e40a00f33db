/*
 * Around closure for doFailoverFaultToleranceVm, proceeding into
 * doFailoverFaultToleranceVm_aroundBody22 with the stored arguments.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$AjcClosure23
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure23(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Slot 1 is a String and slot 2 the Completion the body reports to; the join point is in slot
    // 3.
    FaultToleranceManagerImpl.doFailoverFaultToleranceVm_aroundBody22(
      (FaultToleranceManagerImpl)state[0],
      (String)state[1],
      (Completion)state[2],
      (JoinPoint)state[3]);
    return null;
  }
}
