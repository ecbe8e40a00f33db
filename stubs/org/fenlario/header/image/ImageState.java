/* Stand-in for the server's ImageState: admin states of an image. */
package org.fenlario.header.image;

public enum ImageState {
    Enabled,
    Disabled
}
