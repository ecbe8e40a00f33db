package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

/**
 * Closure given to the async backup advice for the config-secondary-vm reply. It returns null
 * because the callback returns nothing.
 */
public class FaultToleranceManagerImpl$FaultToleranceVmStarter$2$1$AjcClosure1 extends AroundClosure {
    public FaultToleranceManagerImpl$FaultToleranceVmStarter$2$1$AjcClosure1(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        Object[] state = super.state;
        // the callback itself comes from the proceed arguments, the reply from the stored state
        FaultToleranceManagerImpl$FaultToleranceVmStarter$2$1.run_aroundBody0((FaultToleranceManagerImpl$FaultToleranceVmStarter$2$1) args[0], (MessageReply) state[1]);
        return null;
    }
}
