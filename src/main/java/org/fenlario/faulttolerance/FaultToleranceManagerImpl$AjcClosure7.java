/*
 * Closure for the ChangeFaultToleranceVmStatusMsg handler. Its run takes the manager, the message
 * and the join point from state positions 0 to 2 and invokes handle_aroundBody6.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.ChangeFaultToleranceVmStatusMsg;

public class FaultToleranceManagerImpl$AjcClosure7 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure7(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody6((FaultToleranceManagerImpl)state[0], (ChangeFaultToleranceVmStatusMsg)state[1], (JoinPoint)state[2]);
    return null;
  }
}
