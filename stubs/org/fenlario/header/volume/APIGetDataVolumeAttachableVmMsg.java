/* Stand-in for the server's APIGetDataVolumeAttachableVmMsg: API call that lists the VMs a data volume may attach to. */
package org.fenlario.header.volume;

import org.fenlario.header.message.APISyncCallMessage;

public class APIGetDataVolumeAttachableVmMsg extends APISyncCallMessage {
    private String volumeUuid;

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }
}
