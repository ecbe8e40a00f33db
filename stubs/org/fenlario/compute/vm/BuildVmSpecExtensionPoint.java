/* Stand-in for the server's extension point called after a VM spec is built. */
package org.fenlario.compute.vm;

import org.fenlario.header.vm.VmInstanceSpec;

public interface BuildVmSpecExtensionPoint {
    void afterBuildVmSpec(VmInstanceSpec spec);
}
