/* Stand-in for the server's VolumeAfterExpungeExtensionPoint: hook after a volume is expunged. */
package org.fenlario.header.volume;

public interface VolumeAfterExpungeExtensionPoint {
    void volumeAfterExpunge(VolumeInventory volume);
}
