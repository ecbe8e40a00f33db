/*
 * Closure that success hands to AsyncBackupAspect. Proceeding calls success_aroundBody2, which
 * adds the CompletionSingleCallAspect layer.
 */
package org.fenlario.faulttolerance;

import org.aspectj.runtime.internal.AroundClosure;

public class FaultToleranceManagerImpl$29$1$AjcClosure3 extends AroundClosure {
        public FaultToleranceManagerImpl$29$1$AjcClosure3(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            FaultToleranceManagerImpl$29$1.success_aroundBody2(((FaultToleranceManagerImpl$29$1) (args[0])));
return null;
        }
    }
