/* Stand-in for the server's L2NetworkDetachStruct: an L2 network being detached from a cluster. */
package org.fenlario.header.network.l2;

public class L2NetworkDetachStruct {
    private String l2NetworkUuid;
    private String clusterUuid;

    public String getL2NetworkUuid() {
        return l2NetworkUuid;
    }

    public String getClusterUuid() {
        return clusterUuid;
    }

    public void setL2NetworkUuid(String l2NetworkUuid) {
        this.l2NetworkUuid = l2NetworkUuid;
    }

    public void setClusterUuid(String clusterUuid) {
        this.clusterUuid = clusterUuid;
    }
}
