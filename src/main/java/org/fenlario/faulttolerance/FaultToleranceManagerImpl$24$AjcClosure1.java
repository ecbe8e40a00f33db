/*
 * AspectJ around-closure. When the advice proceeds, it calls handle_aroundBody0 with the handler
 * from args[0] and the error code and data map held in state[1] and state[2].
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$24$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$24$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$24.handle_aroundBody0((FaultToleranceManagerImpl$24) args[0], (ErrorCode) state[1],
				(Map) state[2]);
		return null;
	}
}
