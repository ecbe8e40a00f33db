/*
 * Lets the around advice run the expunge callback body: run casts args[0] to the callback and
 * state[1] to the reply, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ExpungeFtVmCallBackClosure extends AroundClosure {
    public ExpungeFtVmCallBackClosure(Object[] args) { super(args); }
    public Object run(Object[] args) { ExpungeFtVmCallBack.run_aroundBody0((ExpungeFtVmCallBack) args[0], (MessageReply) state[1]); return null; }
}
