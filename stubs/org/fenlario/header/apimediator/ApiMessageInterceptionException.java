/* Stand-in for the server's ApiMessageInterceptionException: an interceptor rejects an API message. */
package org.fenlario.header.apimediator;

import org.fenlario.header.errorcode.ErrorCode;

public class ApiMessageInterceptionException extends RuntimeException {
    private final ErrorCode error;

    public ApiMessageInterceptionException(ErrorCode error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public ErrorCode getError() {
        return error;
    }
}
