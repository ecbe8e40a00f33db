/* Stand-in for the server's HostState: admin states of a host. */
package org.fenlario.header.host;

public enum HostState {
    Enabled,
    Disabled,
    PreMaintenance,
    Maintenance
}
