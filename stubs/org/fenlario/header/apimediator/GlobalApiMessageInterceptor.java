/* Stand-in for the server's GlobalApiMessageInterceptor: an interceptor for the API classes it lists. */
package org.fenlario.header.apimediator;

import java.util.List;

public interface GlobalApiMessageInterceptor extends ApiMessageInterceptor {
    enum InterceptorPosition {
        FRONT,
        END
    }

    List<Class> getMessageClassToIntercept();

    InterceptorPosition getPosition();
}
