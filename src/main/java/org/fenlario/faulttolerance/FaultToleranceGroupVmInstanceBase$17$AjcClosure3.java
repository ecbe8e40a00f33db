/*
 * Closure that calls success_aroundBody2, the guarded success path, with the completion from
 * args[0]; success passes it to the async backup advice.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$17$AjcClosure3 extends AroundClosure {
 public FaultToleranceGroupVmInstanceBase$17$AjcClosure3(Object[] args) {
  super(args);
 }

 public Object run(Object[] args) {
  Object[] state = super.state;
  FaultToleranceGroupVmInstanceBase$17.success_aroundBody2((FaultToleranceGroupVmInstanceBase$17) args[0]);
  return null;
 }
}
