/* Stand-in for the server's PrimaryStorageConstant: names of the primary storage service. */
package org.fenlario.header.storage.primary;

public interface PrimaryStorageConstant {
    String SERVICE_ID = "storage.primary";
    // cascade action code of a primary storage detached from a cluster
    String PRIMARY_STORAGE_DETACH_CODE = "primaryStorage.detach";
}
