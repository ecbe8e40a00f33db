/* Stand-in for the server's ResizeVolumeMsg: asks for a volume to be resized. */
package org.fenlario.header.volume;

import org.fenlario.header.message.NeedReplyMessage;

public class ResizeVolumeMsg extends NeedReplyMessage {
    private String volumeUuid;
    private long size;

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
