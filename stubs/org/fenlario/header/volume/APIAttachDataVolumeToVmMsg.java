/* Stand-in for the server's APIAttachDataVolumeToVmMsg: API call that attaches a data volume to a VM. */
package org.fenlario.header.volume;

import org.fenlario.header.message.APIMessage;

public class APIAttachDataVolumeToVmMsg extends APIMessage {
    private String vmInstanceUuid;
    private String volumeUuid;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }
}
