/*
 * Lets the around advice proceed into handle_aroundBody0, taking the target from args[0] and the
 * error code and map from captured state slots 1 and 2.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$11$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$11$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$11.handle_aroundBody0((FaultToleranceManagerImpl$11)args[0], (ErrorCode)state[1], (Map)state[2]);
		return null;
	}
}
