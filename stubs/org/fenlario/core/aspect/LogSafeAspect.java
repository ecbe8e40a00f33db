/* Stand-in for the server's LogSafeAspect: runs a chain task body, logging what it throws. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class LogSafeAspect {
    private static final CLogger logger = Utils.getLogger(LogSafeAspect.class);
    private static final LogSafeAspect INSTANCE = new LogSafeAspect();

    public static LogSafeAspect aspectOf() {
        return INSTANCE;
    }

    public Object ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(Object task, AroundClosure c) {
        try {
            return Advice.proceed(c);
        } catch (RuntimeException | Error e) {
            logger.warn(String.format("%s threw %s", task.getClass().getName(), e), e);
            throw e;
        }
    }
}
