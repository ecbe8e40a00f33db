/*
 * Around closure for runRecoverFlow, proceeding into runRecoverFlow_aroundBody42.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$AjcClosure43
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure43(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Uses the same slot layout as the startRecoverFlow closure: manager, FaultToleranceChecker,
    // String, Completion, join point.
    FaultToleranceManagerImpl.runRecoverFlow_aroundBody42(
      (FaultToleranceManagerImpl)state[0],
      (FaultToleranceManagerImpl.FaultToleranceChecker)state[1],
      (String)state[2],
      (Completion)state[3],
      (JoinPoint)state[4]);
    return null;
  }
}
