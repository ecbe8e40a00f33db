/* Stand-in for the server's StartVmInstanceReply: answer to StartVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.MessageReply;

public class StartVmInstanceReply extends MessageReply {
    private VmInstanceInventory inventory;

    public VmInstanceInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmInstanceInventory inventory) {
        this.inventory = inventory;
    }
}
