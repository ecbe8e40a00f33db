/*
 * Closure through which the async-backup around advice in $48$1.run reaches run_aroundBody0 with
 * the reply.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceManagerImpl$48$1$AjcClosure1 extends AroundClosure { 
	public FaultToleranceManagerImpl$48$1$AjcClosure1(Object[] args) {
		super(args);
	}

	
	public Object run(Object[] args) {
		Object[] state = this.state;
		Object target = args[0];
		// The reply is slot 1 of the {this, reply} array built in run.
		Object reply = state[1];
		FaultToleranceManagerImpl$48$1.run_aroundBody0((FaultToleranceManagerImpl$48$1)target, (MessageReply)reply);
		return null;
	}
}
