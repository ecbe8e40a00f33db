/* Stand-in for the server's L2NetworkConstant: names of the L2 network service. */
package org.fenlario.header.network.l2;

public interface L2NetworkConstant {
    // cascade action code of an L2 network detached from a cluster
    String DETACH_L2NETWORK_CODE = "l2Network.detach";
}
