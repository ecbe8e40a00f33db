/*
 * Volume spec that adds two UUID strings to the VM volume spec, one for the volume and one for its
 * backing volume; the accessors store and return values unchecked, nulls included.
 */
package org.fenlario.faulttolerance;

import org.fenlario.header.vm.VmInstanceSpec;

public class CacheVolumeSpec extends VmInstanceSpec.VolumeSpec {
    private String backingVolumeUuid;
    private String volumeUuid;

    public String getBackingVolumeUuid() {
        return backingVolumeUuid;
    }

    public void setBackingVolumeUuid(String backingVolumeUuid) {
        this.backingVolumeUuid = backingVolumeUuid;
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }
}
