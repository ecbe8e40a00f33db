/*
 * Outer failure closure for the async-backup advice. Proceeding calls fail_aroundBody6, which
 * passes the error code on to the single-call advice.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$26$1$AjcClosure7 extends AroundClosure {
	public FaultToleranceManagerImpl$26$1$AjcClosure7(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$26$1.fail_aroundBody6((FaultToleranceManagerImpl$26$1) args[0],
				(ErrorCode) state[1]);
		return null;
	}
}
