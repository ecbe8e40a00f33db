/*
 * Closure that the asynchronous-backup advice resumes on failure. run passes the completion and
 * the stored ErrorCode to fail_aroundBody6, which adds the single-call advice layer, and returns
 * null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceGroupVmInstanceBase$5$1$AjcClosure7
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$5$1$AjcClosure7(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$5$1.fail_aroundBody6((FaultToleranceGroupVmInstanceBase$5$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
