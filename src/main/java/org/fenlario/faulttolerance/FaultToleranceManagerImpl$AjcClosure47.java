/*
 * Around closure for runFaultToleranceVmGC, proceeding into runFaultToleranceVmGC_aroundBody46
 * when advice calls run.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.message.FaultToleranceVmGCMsg;
import org.fenlario.header.core.Completion;

public class FaultToleranceManagerImpl$AjcClosure47
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure47(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // The GC message sits in slot 1 and the Completion in slot 2; the body's outcome travels
    // through that completion.
    FaultToleranceManagerImpl.runFaultToleranceVmGC_aroundBody46(
      (FaultToleranceManagerImpl)state[0],
      (FaultToleranceVmGCMsg)state[1],
      (Completion)state[2],
      (JoinPoint)state[3]);
    return null;
  }
}
