/*
 * Proceeds into deployColoQemuOnHost from around advice. State slots 0 to 3 hold the manager, KVM
 * host call message, WhileCompletion and join point, and a wrong order fails with
 * ClassCastException.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.kvm.KVMHostAsyncHttpCallMsg;

public class FaultToleranceManagerImpl$AjcClosure63 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure63(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.deployColoQemuOnHost_aroundBody62((FaultToleranceManagerImpl)state[0], (KVMHostAsyncHttpCallMsg)state[1], (WhileCompletion)state[2], (JoinPoint)state[3]);
    return null;
  }
}
