/*
 * Around-advice closure for $50: run takes the handler from args[0], the error code from state[1]
 * and the data map from state[2], then calls handleBody0.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$50$AjcClosure1 extends AroundClosure {

	public FaultToleranceManagerImpl$50$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$50.handleBody0((FaultToleranceManagerImpl$50)args[0], (ErrorCode)state[1], (Map)state[2]);
		return null;
	}
}
