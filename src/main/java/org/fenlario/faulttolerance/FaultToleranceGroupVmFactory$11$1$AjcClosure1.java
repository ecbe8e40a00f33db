/*
 * Around closure that lets the async-backup aspect resume reply handling for
 * FaultToleranceGroupVmFactory$11$1 by calling its static run_aroundBody0.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class FaultToleranceGroupVmFactory$11$1$AjcClosure1 extends AroundClosure {
    
    public FaultToleranceGroupVmFactory$11$1$AjcClosure1(java.lang.Object[] args) {
        super(args);
    }
    
    @Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The callback is cast from the first element of the run arguments, and the reply from
		// slot 1 of the state array given to the constructor.
		FaultToleranceGroupVmFactory$11$1.run_aroundBody0((FaultToleranceGroupVmFactory$11$1)args[0], (MessageReply)state[1] );
        return null;
	}
}
