/*
 * Closure given to the async-backup advice; running it calls StopFtVmGroupCallBack.handleReply
 * with the callback from args and the reply from state.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class StopFtVmGroupReplyClosure extends AroundClosure {
	public StopFtVmGroupReplyClosure(Object[] state) { super(state); }

	public Object run(Object[] args) {
		StopFtVmGroupCallBack.handleReply((StopFtVmGroupCallBack) args[0], (MessageReply) state[1]);
		return null;
	}
}
