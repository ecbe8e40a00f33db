/* Stand-in for the server's VolumeGetAttachableVmExtensionPoint: filters the VMs a volume may attach to. */
package org.fenlario.header.volume;

import java.util.List;

import org.fenlario.header.vm.VmInstanceVO;

public interface VolumeGetAttachableVmExtensionPoint {
    List<VmInstanceVO> returnAttachableVms(VolumeInventory vol, List<VmInstanceVO> candidates);
}
