/* Stand-in for the server's ImagePlatform: guest OS families of images. */
package org.fenlario.header.image;

public enum ImagePlatform {
    Linux,
    Windows,
    WindowsVirtio,
    Other,
    Paravirtualization
}
