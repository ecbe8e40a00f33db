/*
 * Lets the around advice run a success body of FaultToleranceManagerImpl$45. run takes the
 * instance from slot 0 of its argument array and passes it to success_aroundBody2.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$45$AjcClosure3 extends AroundClosure {
    public FaultToleranceManagerImpl$45$AjcClosure3(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        FaultToleranceManagerImpl$45.success_aroundBody2((FaultToleranceManagerImpl$45)os[0]);
        return null;
    }
}
