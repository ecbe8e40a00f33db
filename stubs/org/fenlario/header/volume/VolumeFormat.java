/* Stand-in for the server's VolumeFormat: a disk format and the hypervisor types whose master format it is. */
package org.fenlario.header.volume;

import java.util.HashMap;
import java.util.Map;

public class VolumeFormat {
    private static final Map<String, VolumeFormat> masters = new HashMap<>();

    public static final VolumeFormat QCOW2 = new VolumeFormat("qcow2", "KVM");
    public static final VolumeFormat RAW = new VolumeFormat("raw");

    private final String name;

    public VolumeFormat(String name, String... masterHypervisorTypes) {
        this.name = name;
        for (String hv : masterHypervisorTypes) {
            masters.put(hv, this);
        }
    }

    public static VolumeFormat getVolumeFormatByMasterHypervisorType(String hvType) {
        VolumeFormat f = masters.get(hvType);
        if (f == null) {
            throw new IllegalArgumentException("no volume format is master of hypervisor type " + hvType);
        }
        return f;
    }

    @Override
    public String toString() {
        return name;
    }
}
