/*
 * Around-advice closure that calls DeleteCdRomErrorHandler.onError with the handler from run's
 * first argument slot and the error code and data map from stored state slots one and two.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class DeleteCdRomErrorHandlerClosure extends AroundClosure {
    public DeleteCdRomErrorHandlerClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        DeleteCdRomErrorHandler.onError((DeleteCdRomErrorHandler) os[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
