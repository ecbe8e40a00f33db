package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public
class RegisterColoPrimaryCheckCallbackAjcClosure1
extends AroundClosure {

	public RegisterColoPrimaryCheckCallbackAjcClosure1(Object[] args) {
		super(args);
	}

	// state holds the callback and the reply captured by the woven run method
	public Object run(Object[] args) {
		// The reply must stay at index 1 of the array RegisterColoPrimaryCheckCallback.run builds,
		// or this cast fails.
		RegisterColoPrimaryCheckCallback.handleReply((RegisterColoPrimaryCheckCallback) args[0],(MessageReply) state[1]);
		return null;
	}

}
