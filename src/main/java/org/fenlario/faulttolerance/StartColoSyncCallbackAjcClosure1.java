package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public
class StartColoSyncCallbackAjcClosure1
extends AroundClosure {

	public StartColoSyncCallbackAjcClosure1(Object[] args) {
		super(args);
	}

	// state holds the callback and the reply captured by the woven run method
	public Object run(Object[] args) {
		// The reply must stay at index 1 of the array StartColoSyncCallback.run builds, or this
		// cast breaks.
		StartColoSyncCallback.handleReply((StartColoSyncCallback) args[0],(MessageReply) state[1]);
		return null;
	}

}
