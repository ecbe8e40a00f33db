/*
 * Closure that runs the $16 handler's body, taking the handler from args[0] and, from captured
 * state, the error code in slot 1 and the data map in slot 2.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceGroupVmInstanceBase$16$AjcClosure1 extends AroundClosure {
 public FaultToleranceGroupVmInstanceBase$16$AjcClosure1(Object[] args) {
  super(args);
 }

 public Object run(Object[] args) {
  Object[] state = super.state;
  FaultToleranceGroupVmInstanceBase$16.handle_aroundBody0((FaultToleranceGroupVmInstanceBase$16) args[0], (ErrorCode) state[1], (Map) state[2]);
  return null;
 }
}
