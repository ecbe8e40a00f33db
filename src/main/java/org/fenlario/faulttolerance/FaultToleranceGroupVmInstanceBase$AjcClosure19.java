package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the resizeRootVolume body. State slots are instance, API message, completion and join point,
 * in the caller's order.
 */
public class FaultToleranceGroupVmInstanceBase$AjcClosure19 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure19(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.resizeRootVolume_aroundBody18((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.volume.APIResizeRootVolumeMsg) state[1], (org.fenlario.header.core.ReturnValueCompletion) state[2], (org.aspectj.lang.JoinPoint) state[3] );
		return null;
	}
}
