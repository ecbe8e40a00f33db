/* Stand-in for the server's ImageConstant: image names and media types. */
package org.fenlario.header.image;

public interface ImageConstant {
    enum ImageMediaType {
        RootVolumeTemplate,
        DataVolumeTemplate,
        ISO
    }
}
