/* Stand-in for the server's APICreateVmCdRomMsg: API call that adds a CD-ROM to a VM. */
package org.fenlario.header.vm.cdrom;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.vm.VmInstanceMessage;

public class APICreateVmCdRomMsg extends APIMessage implements VmInstanceMessage {
    private String resourceUuid;
    private String name;
    private String description;
    private String isoUuid;
    private String vmInstanceUuid;

    public String getResourceUuid() {
        return resourceUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getIsoUuid() {
        return isoUuid;
    }

    @Override
    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
