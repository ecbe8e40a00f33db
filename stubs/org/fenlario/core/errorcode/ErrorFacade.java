/* Stand-in for the server's ErrorFacade: builds ErrorCodes from error enums. */
package org.fenlario.core.errorcode;

import org.fenlario.header.errorcode.ErrorCode;

public interface ErrorFacade {
    ErrorCode instantiateErrorCode(Enum code, String details);

    ErrorCode instantiateErrorCode(Enum code, String details, ErrorCode cause);
}
