/*
 * Outer success closure given to the async-backup advice. Proceeding calls success_aroundBody2,
 * which wraps the real body in the single-call advice.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$26$1$AjcClosure3 extends AroundClosure {
	public FaultToleranceManagerImpl$26$1$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$26$1.success_aroundBody2((FaultToleranceManagerImpl$26$1) args[0]);
		return null;
	}
}
