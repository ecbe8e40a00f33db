/* Stand-in for the server's PrimaryStorageAllocationPurpose: why primary storage is allocated. */
package org.fenlario.header.storage.primary;

public enum PrimaryStorageAllocationPurpose {
    CreateNewVm,
    CreateVolume
}
