/* Stand-in for the server's ConfigurableTimeoutMessage: marker for messages whose timeout may be configured. */
package org.fenlario.header.message;

public interface ConfigurableTimeoutMessage {
}
