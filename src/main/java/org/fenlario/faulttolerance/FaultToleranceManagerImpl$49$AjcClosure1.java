/*
 * Around-advice closure for $49: run takes the handler from args[0] and the data map from
 * state[1], then calls handleBody0.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$49$AjcClosure1 extends AroundClosure {

	public FaultToleranceManagerImpl$49$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$49.handleBody0((FaultToleranceManagerImpl$49)args[0], (Map)state[1]);
		return null;
	}
}
