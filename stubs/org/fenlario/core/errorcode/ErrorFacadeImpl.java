/* Stand-in for the server's error facade bean: the enum name is the code and the description. */
package org.fenlario.core.errorcode;

import org.fenlario.header.errorcode.ErrorCode;

public class ErrorFacadeImpl implements ErrorFacade {
    @Override
    public ErrorCode instantiateErrorCode(Enum code, String details) {
        return new ErrorCode(code.toString(), code.name(), details);
    }

    @Override
    public ErrorCode instantiateErrorCode(Enum code, String details, ErrorCode cause) {
        return instantiateErrorCode(code, details).withCause(cause);
    }
}
