/*
 * Closure for the real fail body of the colo state completion. Its run passes the receiver from
 * args[0] and the ErrorCode stored in state[1] to fail_aroundBody4.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure5 extends AroundClosure
{
  public FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure5(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl$FaultToleranceChecker$1$1.fail_aroundBody4((FaultToleranceManagerImpl$FaultToleranceChecker$1$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
