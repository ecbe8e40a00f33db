/*
 * Closure that calls stopVm_aroundBody10, reading its state slots as the instance, the message,
 * the completion and the join point, in that order, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$AjcClosure11 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure11(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.stopVm_aroundBody10((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.message.Message) state[1], (org.fenlario.header.core.Completion) state[2], (org.aspectj.lang.JoinPoint) state[3] );
		return null;
	}
}
