/*
 * Lets the around advice run the group callback body: run casts args[0] to the callback and
 * state[1] to the reply, then returns null.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class DestroyFtVmGroupCallBackClosure extends AroundClosure {
    public DestroyFtVmGroupCallBackClosure(Object[] args) { super(args); }
    public Object run(Object[] args) { DestroyFtVmGroupCallBack.run_aroundBody0((DestroyFtVmGroupCallBack) args[0], (MessageReply) state[1]); return null; }
}
