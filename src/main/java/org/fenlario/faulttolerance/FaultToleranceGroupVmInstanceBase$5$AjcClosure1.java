/*
 * Closure that resumes the resize task's real body. run takes the task from its arguments and the
 * SyncTaskChain from stored state, calls run_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class FaultToleranceGroupVmInstanceBase$5$AjcClosure1
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$5$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$5.run_aroundBody0((FaultToleranceGroupVmInstanceBase$5)args[0], (SyncTaskChain)state[1]);
    return null;
  }
}
