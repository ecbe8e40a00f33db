/* Stand-in for the server's StopVmOnHypervisorMsg: asks a host to stop a VM on its hypervisor. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class StopVmOnHypervisorMsg extends NeedReplyMessage {
    private String hostUuid;
    private VmInstanceInventory vmInventory;
    private String type;

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setVmInventory(VmInstanceInventory vmInventory) {
        this.vmInventory = vmInventory;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
