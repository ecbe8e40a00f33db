/* Stand-in for the server's KVM volume transfer object. */
package org.fenlario.kvm;

import org.fenlario.header.volume.VolumeInventory;

import java.util.ArrayList;
import java.util.List;

public class VolumeTO {
    private String volumeUuid;
    private String installPath;
    private int deviceId;
    private String deviceType = "file";
    private String format;

    public static VolumeTO valueOf(VolumeInventory vol, KVMHostInventory host) {
        VolumeTO to = new VolumeTO();
        to.volumeUuid = vol.getUuid();
        return to;
    }

    public static List<VolumeTO> valueOf(List<VolumeInventory> vols, KVMHostInventory host) {
        List<VolumeTO> tos = new ArrayList<>();
        for (VolumeInventory vol : vols) {
            tos.add(valueOf(vol, host));
        }
        return tos;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
