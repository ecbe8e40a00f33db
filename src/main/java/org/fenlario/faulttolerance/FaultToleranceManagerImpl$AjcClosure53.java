/*
 * Around closure for createSecondaryVm, proceeding into createSecondaryVm_aroundBody52 when the
 * wrapping advice calls run.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.header.core.Completion;
import org.fenlario.header.vm.VmInstanceVO;

public class FaultToleranceManagerImpl$AjcClosure53
  extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure53(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    // Uses the same eight-slot layout as the createFaultToleranceVm closure: manager, two
    // VmInstanceVO values, group, String, CreateFaultToleranceVmMsg, Completion, join point.
    FaultToleranceManagerImpl.createSecondaryVm_aroundBody52(
      (FaultToleranceManagerImpl)state[0],
      (VmInstanceVO)state[1],
      (VmInstanceVO)state[2],
      (FaultToleranceVmGroupVO)state[3],
      (String)state[4],
      (CreateFaultToleranceVmMsg)state[5],
      (Completion)state[6],
      (JoinPoint)state[7]);
    return null;
  }
}
