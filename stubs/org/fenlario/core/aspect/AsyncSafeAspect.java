/* Stand-in for the server's AsyncSafeAspect: if the body throws, the completion among its arguments gets the error. */
package org.fenlario.core.aspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

public class AsyncSafeAspect {
    private static final AsyncSafeAspect INSTANCE = new AsyncSafeAspect();

    public static AsyncSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(AroundClosure c, JoinPoint jp) {
        try {
            return Advice.proceed(c);
        } catch (RuntimeException e) {
            ErrorCode err = new ErrorCode("SYS.1000", "An internal error happened in system", e.toString());
            for (Object a : jp == null ? new Object[0] : jp.getArgs()) {
                if (a instanceof WhileCompletion) {
                    ((WhileCompletion) a).addError(err);
                    ((WhileCompletion) a).done();
                } else if (a instanceof Completion) {
                    ((Completion) a).fail(err);
                } else if (a instanceof ReturnValueCompletion) {
                    ((ReturnValueCompletion<?>) a).fail(err);
                } else if (a instanceof FlowTrigger) {
                    ((FlowTrigger) a).fail(err);
                } else if (a instanceof NoErrorCompletion) {
                    ((NoErrorCompletion) a).done();
                } else {
                    continue;
                }
                return null;
            }
            throw e;
        }
    }
}
