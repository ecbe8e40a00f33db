/* Stand-in for the server's resource destination maker: the plug-in only injects it. */
package org.fenlario.core.cloudbus;

public interface ResourceDestinationMaker {
}
