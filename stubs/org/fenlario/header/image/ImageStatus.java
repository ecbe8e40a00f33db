/* Stand-in for the server's ImageStatus: readiness of an image. */
package org.fenlario.header.image;

public enum ImageStatus {
    Creating,
    Downloading,
    Ready,
    Deleted
}
