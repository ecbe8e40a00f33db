/*
 * Around-advice closure for the FailoverPrimaryVmMsg handler. Its run casts state to the manager,
 * message and join point, calls handle_aroundBody8 and always returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.FailoverPrimaryVmMsg;

public class FaultToleranceManagerImpl$AjcClosure9 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure9(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody8((FaultToleranceManagerImpl)state[0], (FailoverPrimaryVmMsg)state[1], (JoinPoint)state[2]);
    return null;
  }
}
