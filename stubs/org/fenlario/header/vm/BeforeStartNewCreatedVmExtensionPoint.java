/* Stand-in for the server's BeforeStartNewCreatedVmExtensionPoint: hook before a new VM starts the first time. */
package org.fenlario.header.vm;

public interface BeforeStartNewCreatedVmExtensionPoint {
    void beforeStartNewCreatedVm(VmInstanceSpec spec);
}
