/* Stand-in for the server's ErrorCode: code, description, details and the error that caused it. */
package org.fenlario.header.errorcode;

import java.io.Serializable;

public class ErrorCode implements Serializable {
    private String code;
    private String description;
    private String details;
    private ErrorCode cause;

    public ErrorCode() {
    }

    public ErrorCode(String code, String description, String details) {
        this.code = code;
        this.description = description;
        this.details = details;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public ErrorCode withCause(ErrorCode cause) {
        this.cause = cause;
        return this;
    }

    @Override
    public String toString() {
        return String.format("ErrorCode [code = %s, description = %s, details = %s%s]", code, description, details,
                cause == null ? "" : ", cause = " + cause);
    }
}
