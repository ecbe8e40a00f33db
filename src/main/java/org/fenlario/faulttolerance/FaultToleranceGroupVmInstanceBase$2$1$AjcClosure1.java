/*
 * Lets the around advice proceed into the callback body. run takes the callback from the
 * proceed-time args and the reply from the state captured at construction, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceGroupVmInstanceBase$2$1$AjcClosure1 extends
		AroundClosure {
	public FaultToleranceGroupVmInstanceBase$2$1$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceGroupVmInstanceBase$2$1
				.run_aroundBody0((FaultToleranceGroupVmInstanceBase$2$1) args[0],
						(MessageReply) state[1]);
		return null;
	}
}
