/*
 * AspectJ around-closure that replays the factory's prepare-power-off-host body with the captured
 * host list, completion and join point, returning null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class PreparePowerOffHostClosure extends AroundClosure {
	public PreparePowerOffHostClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		FaultToleranceGroupVmFactory.preparePowerOffHost_aroundBody4((org.fenlario.faulttolerance.FaultToleranceGroupVmFactory)state[0], (java.util.List)state[1], (org.fenlario.header.core.NoErrorCompletion)state[2], (org.aspectj.lang.JoinPoint) state[3]);
		return null;
	}
}
