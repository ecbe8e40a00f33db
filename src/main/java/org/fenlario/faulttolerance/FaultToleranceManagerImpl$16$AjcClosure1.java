/*
 * AspectJ around-closure for the reply handler of FaultToleranceManagerImpl$16: run gives args[0]
 * as the callback and state[1] as the reply to run_aroundBody0, and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceManagerImpl$16$AjcClosure1 extends AroundClosure {
	public FaultToleranceManagerImpl$16$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceManagerImpl$16.run_aroundBody0((FaultToleranceManagerImpl$16) args[0], (MessageReply) state[1]);
		return null;
	}
}
