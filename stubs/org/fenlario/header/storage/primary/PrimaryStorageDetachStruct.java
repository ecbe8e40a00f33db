/* Stand-in for the server's PrimaryStorageDetachStruct: a primary storage being detached from a cluster. */
package org.fenlario.header.storage.primary;

public class PrimaryStorageDetachStruct {
    private String primaryStorageUuid;
    private String clusterUuid;

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public void setPrimaryStorageUuid(String primaryStorageUuid) {
        this.primaryStorageUuid = primaryStorageUuid;
    }

    public void setClusterUuid(String clusterUuid) {
        this.clusterUuid = clusterUuid;
    }
}
