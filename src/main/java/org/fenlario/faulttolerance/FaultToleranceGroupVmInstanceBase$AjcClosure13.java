/*
 * Closure that calls startVm_aroundBody12, reading its state slots as the instance, the message,
 * the completion and the join point, in that order, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$AjcClosure13 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure13(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.startVm_aroundBody12((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.message.Message) state[1], (org.fenlario.header.core.Completion) state[2], (org.aspectj.lang.JoinPoint) state[3] );
		return null;
	}
}
