/*
 * AspectJ around-advice closure for failoverVm. Its run unpacks the manager, string argument,
 * completion and join point from state by position, invokes the body and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$AjcClosure55 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure55(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.failoverVm_aroundBody54((FaultToleranceManagerImpl)state[0], (String)state[1], (Completion)state[2], (JoinPoint)state[3]);
    return null;
  }
}
