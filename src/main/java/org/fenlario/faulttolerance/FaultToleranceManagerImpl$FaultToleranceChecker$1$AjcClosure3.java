/*
 * Closure that proceeds into success_aroundBody2 of
 * FaultToleranceManagerImpl$FaultToleranceChecker$1. The receiver is read from args[0] and the
 * colo state response from state[1], and run returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure3 extends AroundClosure
{
  public FaultToleranceManagerImpl$FaultToleranceChecker$1$AjcClosure3(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl$FaultToleranceChecker$1.success_aroundBody2((FaultToleranceManagerImpl$FaultToleranceChecker$1)args[0], (FaultToleranceManagerImpl.CheckColoVmStateRsp)state[1]);
    return null;
  }
}
