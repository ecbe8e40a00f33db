/*
 * Closure that fail builds with {completion, code}. Proceeding calls fail_aroundBody6, which adds
 * the CompletionSingleCallAspect layer, reading the code from state slot 1.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class FaultToleranceManagerImpl$29$1$AjcClosure7 extends AroundClosure {
        public FaultToleranceManagerImpl$29$1$AjcClosure7(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            FaultToleranceManagerImpl$29$1.fail_aroundBody6(((FaultToleranceManagerImpl$29$1) (args[0])), (ErrorCode) state[1]);
return null;
        }
    }
