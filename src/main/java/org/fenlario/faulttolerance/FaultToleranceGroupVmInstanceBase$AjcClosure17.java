/*
 * Closure that calls handle_aroundBody16 for a StartVmInstanceMsg, reading its state slots as the
 * instance, the message and the join point, in that order, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$AjcClosure17 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure17(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.handle_aroundBody16((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.vm.StartVmInstanceMsg) state[1], (org.aspectj.lang.JoinPoint) state[2] );
		return null;
	}
}
