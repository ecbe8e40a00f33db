/*
 * Lets the around advice run the start callback body: run casts args[0] to the callback and
 * state[1] to the reply, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class StartFtVmCallBackClosure extends AroundClosure {
    public StartFtVmCallBackClosure(Object[] args) { super(args); }
    public Object run(Object[] args) { StartFtVmCallBack.run_aroundBody0((StartFtVmCallBack) args[0], (MessageReply) state[1]); return null; }
}
