/*
 * Closure passed to AsyncBackupAspect by FaultToleranceGroupVmFactory$23.run. It casts the
 * callback from args[0] and the reply from state[1], calls run_aroundBody0 and returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceGroupVmFactory$23$AjcClosure1 extends AroundClosure {
	public FaultToleranceGroupVmFactory$23$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		FaultToleranceGroupVmFactory$23.run_aroundBody0((FaultToleranceGroupVmFactory$23) args[0], (MessageReply) state[1]);
		return null;
	}
}
