/*
 * Closure given to AsyncBackupAspect's advice on fail. Its run forwards the receiver from args[0]
 * and the ErrorCode from state[1] to fail_aroundBody6, which adds single-call advice.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure7 extends AroundClosure
{
  public FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure7(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl$FaultToleranceChecker$1$1.fail_aroundBody6((FaultToleranceManagerImpl$FaultToleranceChecker$1$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
