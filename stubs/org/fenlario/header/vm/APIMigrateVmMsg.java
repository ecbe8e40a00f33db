/* Stand-in for the server's APIMigrateVmMsg: API call that live-migrates a VM to another host. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIMigrateVmMsg extends APIMessage implements VmInstanceMessage {
    private String vmInstanceUuid;
    private String hostUuid;

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getVmUuid() {
        return vmInstanceUuid;
    }
}
