/* Stand-in for the server's APIResizeRootVolumeMsg: API call that grows a VM's root volume (uuid). */
package org.fenlario.header.volume;

import org.fenlario.header.message.APIMessage;

public class APIResizeRootVolumeMsg extends APIMessage {
    private String uuid;
    private long size;
    private String vmInstanceUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
