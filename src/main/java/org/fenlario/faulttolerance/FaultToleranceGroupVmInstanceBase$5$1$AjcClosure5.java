/*
 * Closure that resumes the resize completion's failure body. run passes the completion and the
 * stored ErrorCode to fail_aroundBody4, which records the error and publishes the event, and
 * returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceGroupVmInstanceBase$5$1$AjcClosure5
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$5$1$AjcClosure5(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$5$1.fail_aroundBody4((FaultToleranceGroupVmInstanceBase$5$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
