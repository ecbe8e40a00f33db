/* Stand-in for the server's HostConstant: names of the host service. */
package org.fenlario.header.host;

public interface HostConstant {
    String SERVICE_ID = "host";
}
