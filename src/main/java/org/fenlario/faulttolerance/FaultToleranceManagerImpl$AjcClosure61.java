/*
 * Closure through which advice reaches deployColoQemu. Its run reads five state slots (the
 * manager, a DeployColoQemuCmd, a raw List, a PaginateCompletion and the join point) and calls the
 * body.
 */
package org.fenlario.faulttolerance;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.PaginateCompletion;

public class FaultToleranceManagerImpl$AjcClosure61 extends AroundClosure
{
  public FaultToleranceManagerImpl$AjcClosure61(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceManagerImpl.deployColoQemu_aroundBody60((FaultToleranceManagerImpl)state[0], (FaultToleranceManagerImpl.DeployColoQemuCmd)state[1], (List)state[2], (PaginateCompletion)state[3], (JoinPoint)state[4]);
    return null;
  }
}
