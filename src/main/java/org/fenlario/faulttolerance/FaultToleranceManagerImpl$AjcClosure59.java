/*
 * Closure for stopSecondaryVm advice. The state must be ordered manager, string argument,
 * WhileCompletion, join point, because run casts each slot by index before calling the body.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;

public class FaultToleranceManagerImpl$AjcClosure59 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure59(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.stopSecondaryVm_aroundBody58((FaultToleranceManagerImpl)state[0], (String)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
    return null;
  }
}
