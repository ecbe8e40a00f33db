/*
 * Around closure for checkColoVmState; run proceeds into checkColoVmState_aroundBody44.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class FaultToleranceManagerImpl$AjcClosure45
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure45(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Same layout as the getColoVmStateOnHypervisor closure: two Strings, then a
    // ReturnValueCompletion that carries the result, then the join point.
    FaultToleranceManagerImpl.checkColoVmState_aroundBody44(
      (FaultToleranceManagerImpl)state[0],
      (String)state[1],
      (String)state[2],
      (ReturnValueCompletion)state[3],
      (JoinPoint)state[4]);
    return null;
  }
}
