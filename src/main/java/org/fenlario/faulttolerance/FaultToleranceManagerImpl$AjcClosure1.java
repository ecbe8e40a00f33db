/*
 * Lets around advice on FaultToleranceManagerImpl's CreateFaultTolerancePrimaryVmMsg handler
 * proceed into the real body, handle_aroundBody0.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.CreateFaultTolerancePrimaryVmMsg;

public class FaultToleranceManagerImpl$AjcClosure1
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // The run parameter is ignored; the manager, message and join point are unpacked from the
    // captured state in that slot order.
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody0(
      (FaultToleranceManagerImpl)state[0],
      (CreateFaultTolerancePrimaryVmMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
