/*
 * Carries the resize call through the async-safe advice. run reads the flow, message,
 * while-completion and join point from the state captured at construction, not from the args
 * array. It hands them to the static resize body and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.volume.ResizeVolumeMsg;

public class FaultToleranceGroupVmInstanceBase$2$AjcClosure1 extends
		AroundClosure {
	public FaultToleranceGroupVmInstanceBase$2$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceGroupVmInstanceBase$2
				.resizeVolume_aroundBody0((FaultToleranceGroupVmInstanceBase$2) state[0],
						(ResizeVolumeMsg) state[1], (WhileCompletion) state[2],
						(JoinPoint) state[3]);
		return null;
	}
}
