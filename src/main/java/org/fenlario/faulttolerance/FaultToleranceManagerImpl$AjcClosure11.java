/*
 * Around closure for the RecoverFailedVmInstanceMsg handler; advice that calls run proceeds into
 * handle_aroundBody10.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceMsg;

public class FaultToleranceManagerImpl$AjcClosure11
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure11(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody10(
      (FaultToleranceManagerImpl)state[0],
      (RecoverFailedVmInstanceMsg)state[1],
      (JoinPoint)state[2]);
    // Always returns null, so advice gets no result from proceeding past this handler.
    return null;
  }
}
