/*
 * AspectJ closure whose run calls success_aroundBody0 with the completion cast from args[0]. It
 * returns null because the body is void.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$29$1$AjcClosure1 extends AroundClosure {
        public FaultToleranceManagerImpl$29$1$AjcClosure1(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            FaultToleranceManagerImpl$29$1.success_aroundBody0(((FaultToleranceManagerImpl$29$1) (args[0])));
return null;
        }
    }
