/* Stand-in for the server's VmCreationStrategy: how a new VM is created. */
package org.fenlario.header.vm;

public enum VmCreationStrategy {
    InstantStart,
    JustCreate,
    CreatedPaused
}
