/*
 * Lets around advice proceed into setupSelfFencer. Its run casts state elements 0 to 3 to the
 * manager, KVM host call message, WhileCompletion and join point, then calls the body and returns
 * null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;

public class FaultToleranceManagerImpl$AjcClosure57 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure57(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.setupSelfFencer_aroundBody56((FaultToleranceManagerImpl)state[0], (KVMHostAsyncHttpCallMsg)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
    return null;
  }
}
