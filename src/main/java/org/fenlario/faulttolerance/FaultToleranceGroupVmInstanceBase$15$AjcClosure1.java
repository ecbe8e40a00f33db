/*
 * Closure that runs the $15 handler's body, taking the handler from args[0] and the flow data map
 * from captured state slot 1; it always returns null.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$15$AjcClosure1 extends AroundClosure {
 public FaultToleranceGroupVmInstanceBase$15$AjcClosure1(Object[] args) {
  super(args);
 }

 public Object run(Object[] args) {
  Object[] state = super.state;
  FaultToleranceGroupVmInstanceBase$15.handle_aroundBody0((FaultToleranceGroupVmInstanceBase$15) args[0], (Map) state[1]);
  return null;
 }
}
