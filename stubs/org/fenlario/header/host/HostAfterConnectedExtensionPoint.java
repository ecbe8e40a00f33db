/* Stand-in for the server's HostAfterConnectedExtensionPoint: hook after a host connects. */
package org.fenlario.header.host;

public interface HostAfterConnectedExtensionPoint {
    void afterHostConnected(HostInventory host);
}
