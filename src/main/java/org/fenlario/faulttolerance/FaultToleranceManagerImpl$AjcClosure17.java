/*
 * Around closure for the handler taking a plain APIMessage; run proceeds into handle_aroundBody16.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.APIMessage;

public class FaultToleranceManagerImpl$AjcClosure17
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure17(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Any subtype of APIMessage in slot 1 passes this cast.
    FaultToleranceManagerImpl.handle_aroundBody16(
      (FaultToleranceManagerImpl)state[0],
      (APIMessage)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
