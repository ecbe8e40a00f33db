/*
 * Closure that calls destroyHook_aroundBody14, reading its state slots as the instance, the VM
 * deletion policy, the message, the completion and the join point, in that order, and returns
 * null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$AjcClosure15 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$AjcClosure15(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase.destroyHook_aroundBody14((FaultToleranceGroupVmInstanceBase) state[0], (org.fenlario.header.vm.VmInstanceDeletionPolicyManager.VmInstanceDeletionPolicy) state[1], (org.fenlario.header.message.Message) state[2], (org.fenlario.header.core.Completion) state[3], (org.aspectj.lang.JoinPoint) state[4] );
		return null;
	}
}
