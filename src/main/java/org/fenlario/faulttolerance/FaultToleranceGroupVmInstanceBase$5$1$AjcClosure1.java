/*
 * Closure that resumes the resize completion's success body. run takes the completion from its
 * arguments and the VolumeInventory from stored state, calls success_aroundBody0, and returns
 * null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.volume.VolumeInventory;

public class FaultToleranceGroupVmInstanceBase$5$1$AjcClosure1
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$5$1$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$5$1.success_aroundBody0((FaultToleranceGroupVmInstanceBase$5$1)args[0], (VolumeInventory)state[1]);
    return null;
  }
}
