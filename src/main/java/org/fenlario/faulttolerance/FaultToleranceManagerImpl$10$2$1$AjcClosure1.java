/*
 * Lets the around advice on the callback's run proceed into handleReply, taking the callback from
 * args[0] and the reply from captured state slot 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceManagerImpl$10$2$1$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$10$2$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$10$2$1.handleReply((FaultToleranceManagerImpl$10$2$1)args[0], (MessageReply)state[1]);
		return null;
	}
}
