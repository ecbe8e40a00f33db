/*
 * Closure for fail_aroundBody4 of FaultToleranceManagerImpl$FaultToleranceChecker$1. The receiver
 * comes from args[0] and the ErrorCode from state[1], and run returns null after the call.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure5 extends AroundClosure
{
  public FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure5(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl$FaultToleranceChecker$1.fail_aroundBody4((FaultToleranceManagerImpl$FaultToleranceChecker$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
