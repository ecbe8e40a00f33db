/* Stand-in for the server's CloudRuntimeException: an unexpected internal error. */
package org.fenlario.header.exception;

public class CloudRuntimeException extends RuntimeException {
    public CloudRuntimeException(String msg) {
        super(msg);
    }

    public CloudRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public CloudRuntimeException(Throwable cause) {
        super(cause);
    }
}
