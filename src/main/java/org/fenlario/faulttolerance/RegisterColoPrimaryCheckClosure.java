/*
 * AspectJ around-closure that runs the factory's register-colo-primary-check body with the
 * captured message, WhileCompletion and join point, ignoring args.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class RegisterColoPrimaryCheckClosure extends AroundClosure {
	public RegisterColoPrimaryCheckClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		FaultToleranceGroupVmFactory.registerColoPrimaryCheck_aroundBody10((org.fenlario.faulttolerance.FaultToleranceGroupVmFactory)state[0], (org.fenlario.header.host.RegisterColoPrimaryCheckMsg)state[1], (org.fenlario.header.core.WhileCompletion)state[2], (org.aspectj.lang.JoinPoint) state[3]);
		return null;
	}
}
