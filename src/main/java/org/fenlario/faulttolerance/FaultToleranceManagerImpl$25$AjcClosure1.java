/*
 * Around-closure that runs the done handler's body, using the handler from args[0] and the data
 * map held in state[1].
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$25$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$25$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$25.handle_aroundBody0((FaultToleranceManagerImpl$25) args[0], (Map) state[1]);
		return null;
	}
}
