/* Stand-in for the server's ImageAO: the columns of an image row. */
package org.fenlario.header.image;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class ImageAO extends ResourceVO {
    @Column
    private String name;
    @Column
    @Enumerated(EnumType.STRING)
    private ImagePlatform platform;
    @Column
    private String guestOsType;
    @Column
    @Enumerated(EnumType.STRING)
    private ImageConstant.ImageMediaType mediaType;
    @Column
    private String format;
    @Column
    private long size;
    @Column
    @Enumerated(EnumType.STRING)
    private ImageState state;
    @Column
    @Enumerated(EnumType.STRING)
    private ImageStatus status;
    @Column
    private Boolean system;

    public String getName() {
        return name;
    }

    public ImagePlatform getPlatform() {
        return platform;
    }

    public String getGuestOsType() {
        return guestOsType;
    }

    public ImageConstant.ImageMediaType getMediaType() {
        return mediaType;
    }

    public String getFormat() {
        return format;
    }

    public long getSize() {
        return size;
    }

    public ImageState getState() {
        return state;
    }

    public ImageStatus getStatus() {
        return status;
    }

    public Boolean getSystem() {
        return system;
    }
}
