/* Stand-in for the server's ResizeVolumeStruct: extra data handed to resize hooks. */
package org.fenlario.header.volume;

public class ResizeVolumeStruct {
}
