/* Stand-in for the server's StopVmType: ways to stop a VM on its hypervisor. */
package org.fenlario.header.vm;

public enum StopVmType {
    grace,
    cold,
    force
}
