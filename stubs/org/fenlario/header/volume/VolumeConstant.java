/* Stand-in for the server's VolumeConstant: names of the volume service. */
package org.fenlario.header.volume;

public interface VolumeConstant {
    String SERVICE_ID = "volume";
}
