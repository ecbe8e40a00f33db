/*
 * Closure for the async-backup advice that calls StopSecondaryVmCallBack.handleReply with the
 * callback from args and the stored reply.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class StopSecondaryVmReplyClosure extends AroundClosure {
	public StopSecondaryVmReplyClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		StopSecondaryVmCallBack.handleReply((StopSecondaryVmCallBack)args[0], (org.fenlario.header.message.MessageReply)state[1]);
		return null;
	}
}
