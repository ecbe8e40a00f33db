/* Stand-in for the server's ErrorFacade: the plug-in only injects it. */
package org.fenlario.core.errorcode;

public interface ErrorFacade {
}
