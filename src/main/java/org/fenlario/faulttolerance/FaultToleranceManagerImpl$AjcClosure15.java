/*
 * Around closure for the CreateFaultToleranceVmMsg handler; run proceeds into handle_aroundBody14
 * with the arguments stored when the closure was built.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;

public class FaultToleranceManagerImpl$AjcClosure15
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure15(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // The array passed to run is not read.
    Object[] state = this.state;
    FaultToleranceManagerImpl.handle_aroundBody14(
      (FaultToleranceManagerImpl)state[0],
      (CreateFaultToleranceVmMsg)state[1],
      (JoinPoint)state[2]);
    return null;
  }
}
