/*
 * Closure reaching the real success body of the colo state completion. Its run takes the receiver
 * from args[0] and the CheckColoVmStateRsp from state[1], so state[0] is not read here.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure1 extends AroundClosure
{
  public FaultToleranceManagerImpl$FaultToleranceChecker$1$1$AjcClosure1(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl$FaultToleranceChecker$1$1.success_aroundBody0((FaultToleranceManagerImpl$FaultToleranceChecker$1$1)args[0], (FaultToleranceManagerImpl.CheckColoVmStateRsp)state[1]);
    return null;
  }
}
