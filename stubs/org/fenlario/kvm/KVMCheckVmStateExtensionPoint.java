/* Stand-in for the server's extension point around checking VM states on a KVM host. */
package org.fenlario.kvm;

import org.fenlario.header.host.CheckVmStateOnHypervisorMsg;
import org.fenlario.header.host.HostInventory;

import java.util.Map;

public interface KVMCheckVmStateExtensionPoint {
    void beforeCheckVmState(KVMHostInventory host, CheckVmStateOnHypervisorMsg msg, KVMAgentCommands.CheckVmStateCmd cmd);

    void afterCheckVmState(HostInventory host, Map<String, String> vmStateMap);

    /* a VM type whose rows have no hypervisor process */
    String getAdditionalVmState();
}
