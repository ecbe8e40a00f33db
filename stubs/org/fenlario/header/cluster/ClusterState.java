/* Stand-in for the server's ClusterState: admin states of a cluster. */
package org.fenlario.header.cluster;

public enum ClusterState {
    Enabled,
    Disabled
}
