/* Stand-in for the server's VmInstanceStateEvent: events that move a VM between states. */
package org.fenlario.header.vm;

public enum VmInstanceStateEvent {
    starting,
    running,
    stopping,
    stopped,
    rebooting,
    paused,
    destroying,
    destroyed,
    unknown
}
