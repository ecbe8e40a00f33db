/*
 * Closure that calls fail_aroundBody4, the real failure body, with the completion from args[0] and
 * the error from state slot 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceGroupVmInstanceBase$17$AjcClosure5 extends AroundClosure {
 public FaultToleranceGroupVmInstanceBase$17$AjcClosure5(Object[] args) {
  super(args);
 }

 public Object run(Object[] args) {
  Object[] state = super.state;
  FaultToleranceGroupVmInstanceBase$17.fail_aroundBody4((FaultToleranceGroupVmInstanceBase$17) args[0], (ErrorCode) state[1]);
  return null;
 }
}
