/*
 * Closure that calls success_aroundBody0, the real success body, with the completion from args[0];
 * the single-call guard runs it.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$17$AjcClosure1 extends AroundClosure {
 public FaultToleranceGroupVmInstanceBase$17$AjcClosure1(Object[] args) {
  super(args);
 }

 public Object run(Object[] args) {
  Object[] state = super.state;
  FaultToleranceGroupVmInstanceBase$17.success_aroundBody0((FaultToleranceGroupVmInstanceBase$17) args[0]);
  return null;
 }
}
