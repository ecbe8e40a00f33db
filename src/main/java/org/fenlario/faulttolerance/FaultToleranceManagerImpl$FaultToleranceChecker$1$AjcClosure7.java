/*
 * Closure proceeding into fail_aroundBody6 of FaultToleranceManagerImpl$FaultToleranceChecker$1.
 * Its run reads the receiver from args[0] rather than from state, and the ErrorCode from state[1].
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure7 extends AroundClosure
{
  public FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure7(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl$FaultToleranceChecker$1.fail_aroundBody6((FaultToleranceManagerImpl$FaultToleranceChecker$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
