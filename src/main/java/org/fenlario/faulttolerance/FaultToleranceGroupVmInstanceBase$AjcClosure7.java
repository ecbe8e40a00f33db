/*
 * Closure that calls handle_aroundBody6 for an APIDeleteVmCdRomMsg, reading its state slots as the
 * instance, the message and the join point, in that order, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$AjcClosure7 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure7(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.handle_aroundBody6((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.vm.cdrom.APIDeleteVmCdRomMsg) state[1], (org.aspectj.lang.JoinPoint) state[2] );
		return null;
	}
}
