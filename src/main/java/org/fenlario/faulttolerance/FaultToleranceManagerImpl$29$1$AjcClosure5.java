/*
 * Calls fail_aroundBody4 with the completion from args[0] and the ErrorCode from stored state slot
 * 1. fail_aroundBody6 builds it with {completion, code}.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$29$1$AjcClosure5 extends AroundClosure {
        public FaultToleranceManagerImpl$29$1$AjcClosure5(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            FaultToleranceManagerImpl$29$1.fail_aroundBody4(((FaultToleranceManagerImpl$29$1) (args[0])), (ErrorCode) state[1]);
return null;
        }
    }
