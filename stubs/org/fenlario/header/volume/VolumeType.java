/* Stand-in for the server's VolumeType: kinds of volume. */
package org.fenlario.header.volume;

public enum VolumeType {
    Root,
    Data,
    Memory,
    Cache
}
