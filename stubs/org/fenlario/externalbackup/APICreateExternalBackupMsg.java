/* Stand-in for the server's API that runs an external backup of VMs (vmUuids). */
package org.fenlario.externalbackup;

import java.util.List;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.vm.VmInstanceVO;

public class APICreateExternalBackupMsg extends APIMessage {
    @APIParam(resourceType = VmInstanceVO.class)
    private List<String> vmUuids;

    public List<String> getVmUuids() {
        return vmUuids;
    }

    public void setVmUuids(List<String> vmUuids) {
        this.vmUuids = vmUuids;
    }
}
