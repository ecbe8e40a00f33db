/* Stand-in for the server's HostStateEvent: events that change a host's admin state. */
package org.fenlario.header.host;

public enum HostStateEvent {
    enable,
    disable,
    preMaintain,
    maintain
}
