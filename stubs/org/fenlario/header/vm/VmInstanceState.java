/* Stand-in for the server's VmInstanceState: the states of a VM. */
package org.fenlario.header.vm;

public enum VmInstanceState {
    Created,
    Starting,
    Running,
    Stopping,
    Stopped,
    Rebooting,
    Migrating,
    Paused,
    Destroying,
    Destroyed,
    Expunging,
    Unknown
}
