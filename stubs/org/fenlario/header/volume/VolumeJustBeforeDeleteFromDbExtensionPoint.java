/* Stand-in for the server's VolumeJustBeforeDeleteFromDbExtensionPoint: hook just before a volume row is deleted. */
package org.fenlario.header.volume;

public interface VolumeJustBeforeDeleteFromDbExtensionPoint {
    void volumeJustBeforeDeleteFromDb(VolumeInventory inv);
}
