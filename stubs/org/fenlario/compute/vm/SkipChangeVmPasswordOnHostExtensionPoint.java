/* Stand-in for the server's extension point that can skip a password change on the host. */
package org.fenlario.compute.vm;

import org.fenlario.header.vm.VmInstanceSpec;

public interface SkipChangeVmPasswordOnHostExtensionPoint {
    boolean skipChangeVmPasswordOnHost(VmInstanceSpec spec);
}
