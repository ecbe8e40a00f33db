/* Stand-in for the server's L3NetworkState: admin states of an L3 network. */
package org.fenlario.header.network.l3;

public enum L3NetworkState {
    Enabled,
    Disabled
}
