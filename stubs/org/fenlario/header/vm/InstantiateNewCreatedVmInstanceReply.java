/* Stand-in for the server's InstantiateNewCreatedVmInstanceReply: answer to InstantiateNewCreatedVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.MessageReply;

public class InstantiateNewCreatedVmInstanceReply extends MessageReply {
    private VmInstanceInventory vmInventory;

    public VmInstanceInventory getVmInventory() {
        return vmInventory;
    }

    public void setVmInventory(VmInstanceInventory vmInventory) {
        this.vmInventory = vmInventory;
    }
}
