/* Stand-in helper of the host aspects: proceeds into a woven body. */
package org.fenlario.core.aspect;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.exception.CloudRuntimeException;

final class Advice {
    private Advice() {
    }

    /** runs the body; the state holds the target at [0] and the method arguments after it */
    static Object proceed(AroundClosure closure) {
        try {
            return closure.run(closure.getState());
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new CloudRuntimeException(t);
        }
    }
}
