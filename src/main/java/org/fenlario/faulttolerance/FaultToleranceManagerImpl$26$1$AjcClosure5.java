/*
 * Innermost failure closure. Proceeding calls fail_aroundBody4 with the completion from args[0]
 * and the error code from state[1], and that method replies with the error.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$26$1$AjcClosure5 extends AroundClosure {
	public FaultToleranceManagerImpl$26$1$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$26$1.fail_aroundBody4((FaultToleranceManagerImpl$26$1) args[0],
				(ErrorCode) state[1]);
		return null;
	}
}
