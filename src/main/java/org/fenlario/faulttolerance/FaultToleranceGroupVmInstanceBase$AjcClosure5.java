/*
 * Closure that calls handle_aroundBody4 for an APIDestroyVmInstanceMsg, reading its state slots as
 * the instance, the message and the join point, in that order, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$AjcClosure5 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure5(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.handle_aroundBody4((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.vm.APIDestroyVmInstanceMsg) state[1], (org.aspectj.lang.JoinPoint) state[2] );
		return null;
	}
}
