/* Stand-in for the server's MiniClusterExtensionPoint: hook after a two-host mini cluster is created. */
package org.fenlario.header.cluster;

public interface MiniClusterExtensionPoint {
    void afterCreateMiniCluster(ClusterInventory cluster);
}
