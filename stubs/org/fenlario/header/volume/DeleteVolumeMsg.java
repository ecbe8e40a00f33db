/* Stand-in for the server's DeleteVolumeMsg: asks the volume service to delete a volume. */
package org.fenlario.header.volume;

import org.fenlario.header.message.NeedReplyMessage;

public class DeleteVolumeMsg extends NeedReplyMessage {
    private String uuid;
    private String deletionPolicy;
    private boolean detachBeforeDeleting;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDeletionPolicy(String deletionPolicy) {
        this.deletionPolicy = deletionPolicy;
    }

    public boolean isDetachBeforeDeleting() {
        return detachBeforeDeleting;
    }

    public void setDetachBeforeDeleting(boolean detachBeforeDeleting) {
        this.detachBeforeDeleting = detachBeforeDeleting;
    }
}
