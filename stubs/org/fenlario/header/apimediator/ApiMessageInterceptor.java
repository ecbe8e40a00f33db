/* Stand-in for the server's ApiMessageInterceptor: checks or rewrites an API message before its service gets it. */
package org.fenlario.header.apimediator;

import org.fenlario.header.message.APIMessage;

public interface ApiMessageInterceptor {
    APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException;
}
