/* Stand-in for the server's extension point called after VM states are synced from a KVM host. */
package org.fenlario.kvm;

import org.fenlario.header.host.HostInventory;
import org.fenlario.header.vm.VmInstanceState;

import java.util.Map;
import java.util.Set;

public interface KvmVmSyncExtensionPoint {
    void afterVmSync(HostInventory host, Map<String, VmInstanceState> states, Set<String> vmsToSkipSetHostSide);
}
