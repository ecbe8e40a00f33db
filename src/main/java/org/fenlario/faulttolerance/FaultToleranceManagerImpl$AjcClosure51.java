/*
 * Around closure for startSecondaryVm; run proceeds into startSecondaryVm_aroundBody50 with the
 * state captured when the advice built it.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.core.Completion;
import org.fenlario.header.vm.VmInstanceVO;

public class FaultToleranceManagerImpl$AjcClosure51
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure51(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Slots 1 and 2 are VmInstanceVO values and slot 3 the group; slot 4 holds the flag boxed, and
    // Conversions.booleanValue unboxes it.
    FaultToleranceManagerImpl.startSecondaryVm_aroundBody50(
      (FaultToleranceManagerImpl)state[0],
      (VmInstanceVO)state[1],
      (VmInstanceVO)state[2],
      (FaultToleranceVmGroupVO)state[3],
      Conversions.booleanValue(state[4]),
      (Completion)state[5],
      (JoinPoint)state[6]);
    return null;
  }
}
