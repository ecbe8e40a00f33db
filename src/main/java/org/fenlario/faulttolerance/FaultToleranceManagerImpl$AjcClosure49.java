/*
 * Around closure for recoverAfterFailover; run proceeds into recoverAfterFailover_aroundBody48.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.RecoverFailedVmInstanceMsg;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$AjcClosure49
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure49(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Reads the RecoverFailedVmInstanceMsg from slot 1 and the Completion from slot 2; a state
    // array built in another order fails the casts here.
    FaultToleranceManagerImpl.recoverAfterFailover_aroundBody48(
      (FaultToleranceManagerImpl)state[0],
      (RecoverFailedVmInstanceMsg)state[1],
      (Completion)state[2],
      (JoinPoint)state[3]);
    return null;
  }
}
