/* Stand-in for the server's extension point that may change a volume's KVM transfer object. */
package org.fenlario.kvm;

import org.fenlario.header.volume.VolumeInventory;

public interface KVMConvertVolumeExtensionPoint {
    VolumeTO convertVolumeIfNeed(KVMHostInventory host, VolumeInventory inventory, VolumeTO to);
}
