/* Stand-in for the server's ResizeVolumeExtensionPoint: hooks before a volume is resized. */
package org.fenlario.header.volume;

import org.fenlario.header.core.Completion;

public interface ResizeVolumeExtensionPoint {
    void beforeResizeVolume(VolumeVO volume, long size, VolumeType type, ResizeVolumeStruct struct, Completion completion);
    boolean snapshotBeforeResizeVolume(String volumeInstallPath, VolumeType type);
}
