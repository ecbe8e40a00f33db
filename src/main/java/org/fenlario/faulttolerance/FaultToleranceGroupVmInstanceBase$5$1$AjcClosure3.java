/*
 * Closure that the asynchronous-backup advice resumes on success. run passes the completion and
 * the stored VolumeInventory to success_aroundBody2, which adds the single-call advice layer, and
 * returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.volume.VolumeInventory;

public class FaultToleranceGroupVmInstanceBase$5$1$AjcClosure3
  extends AroundClosure
{
  public FaultToleranceGroupVmInstanceBase$5$1$AjcClosure3(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    FaultToleranceGroupVmInstanceBase$5$1.success_aroundBody2((FaultToleranceGroupVmInstanceBase$5$1)args[0], (VolumeInventory)state[1]);
    return null;
  }
}
