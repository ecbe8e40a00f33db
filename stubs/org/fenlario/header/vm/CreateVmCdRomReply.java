/* Stand-in for the server's CreateVmCdRomReply: answer to CreateVmCdRomMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.MessageReply;
import org.fenlario.header.vm.cdrom.VmCdRomInventory;

public class CreateVmCdRomReply extends MessageReply {
    private VmCdRomInventory inventory;

    public VmCdRomInventory getInventory() {
        return inventory;
    }

    public void setInventory(VmCdRomInventory inventory) {
        this.inventory = inventory;
    }
}
