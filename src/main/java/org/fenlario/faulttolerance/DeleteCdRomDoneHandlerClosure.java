/*
 * Around-advice closure that calls DeleteCdRomDoneHandler.onDone with the handler from run's first
 * argument slot and the data map from stored state slot one.
 */
package org.fenlario.faulttolerance;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class DeleteCdRomDoneHandlerClosure extends AroundClosure {
    public DeleteCdRomDoneHandlerClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        DeleteCdRomDoneHandler.onDone((DeleteCdRomDoneHandler) os[0], (Map) state[1]);
        return null;
    }
}
