/* Stand-in for the server's extension point called before a VM is stopped on its hypervisor. */
package org.fenlario.compute.vm;

import org.fenlario.header.vm.StopVmOnHypervisorMsg;
import org.fenlario.header.vm.VmInstanceSpec;

public interface BeforeStopVmOnHypervisorExtensionPoint {
    void beforeStopVmOnHypervisor(VmInstanceSpec spec, StopVmOnHypervisorMsg msg);
}
