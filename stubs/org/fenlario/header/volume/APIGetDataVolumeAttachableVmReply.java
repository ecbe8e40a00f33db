/* Stand-in for the answer of APIGetDataVolumeAttachableVmMsg. */
package org.fenlario.header.volume;

import java.util.List;

import org.fenlario.header.message.APIReply;
import org.fenlario.header.vm.VmInstanceInventory;

public class APIGetDataVolumeAttachableVmReply extends APIReply {
    private List<VmInstanceInventory> inventories;

    public List<VmInstanceInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<VmInstanceInventory> inventories) {
        this.inventories = inventories;
    }
}
