/* Stand-in for the server's error facade bean. */
package org.fenlario.core.errorcode;

public class ErrorFacadeImpl implements ErrorFacade {
}
