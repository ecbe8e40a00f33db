/*
 * Closure that resumes the VM-deletion reply callback. run takes the callback from its arguments
 * and the MessageReply from stored state, calls run_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceGroupVmInstanceBase$6$1$AjcClosure1
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$6$1$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$6$1.run_aroundBody0((FaultToleranceGroupVmInstanceBase$6$1)args[0], (MessageReply)state[1]);
    return null;
  }
}
