/* Stand-in for the server's HostStatus: connection status of a host. */
package org.fenlario.header.host;

public enum HostStatus {
    Connecting,
    Connected,
    Disconnected
}
