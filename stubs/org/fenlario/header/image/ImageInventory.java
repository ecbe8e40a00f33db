/* Stand-in for the server's ImageInventory: an image row as plain values. */
package org.fenlario.header.image;

public class ImageInventory {
    private String uuid;
    private String name;
    private String platform;
    private String guestOsType;
    private String mediaType;
    private String format;
    private long size;
    private String state;
    private String status;
    private Boolean system;

    public ImageInventory() {
    }

    protected ImageInventory(ImageVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        platform = vo.getPlatform() == null ? null : vo.getPlatform().toString();
        guestOsType = vo.getGuestOsType();
        mediaType = vo.getMediaType() == null ? null : vo.getMediaType().toString();
        format = vo.getFormat();
        size = vo.getSize();
        state = vo.getState() == null ? null : vo.getState().toString();
        status = vo.getStatus() == null ? null : vo.getStatus().toString();
        system = vo.getSystem();
    }

    public static ImageInventory valueOf(ImageVO vo) {
        return new ImageInventory(vo);
    }

    public String getUuid() {
        return uuid;
    }

    public String getPlatform() {
        return platform;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getFormat() {
        return format;
    }

    public long getSize() {
        return size;
    }
}
