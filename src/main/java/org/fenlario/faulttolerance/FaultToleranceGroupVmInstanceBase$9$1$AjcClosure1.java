/*
 * Closure that runs FaultToleranceGroupVmInstanceBase$9$1's reply body; the callback is taken from
 * the args passed to run, and the reply from slot 1 of the state captured at construction.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceGroupVmInstanceBase$9$1$AjcClosure1 extends AroundClosure { 

	public FaultToleranceGroupVmInstanceBase$9$1$AjcClosure1(java.lang.Object[] args) { 
		super(args); 
		}

	public Object run(Object[] args) {
		Object[] state = this.state;
		org.fenlario.faulttolerance.FaultToleranceGroupVmInstanceBase$9$1.run_aroundBody0((FaultToleranceGroupVmInstanceBase$9$1) args[0], (org.fenlario.header.message.MessageReply) state[1] );
		return null;
	}
}
