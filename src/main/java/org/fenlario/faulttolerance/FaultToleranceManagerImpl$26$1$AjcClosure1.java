/*
 * Innermost success closure. When CompletionSingleCallAspect proceeds, it calls
 * success_aroundBody0, which sends the reply and advances the chain.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$26$1$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$26$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$26$1.success_aroundBody0((FaultToleranceManagerImpl$26$1) args[0]);
		return null;
	}
}
