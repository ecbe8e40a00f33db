/* Stand-in for the server's ConfigSecondaryVmMsg: asks a host to set up a COLO secondary VM. */
package org.fenlario.header.host;

import org.fenlario.header.message.NeedReplyMessage;

public class ConfigSecondaryVmMsg extends NeedReplyMessage {
    private String hostUuid;
    private String vmInstanceUuid;
    private Integer nbdServerPort;
    private String primaryVmHostIp;

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public void setNbdServerPort(Integer nbdServerPort) {
        this.nbdServerPort = nbdServerPort;
    }

    public void setPrimaryVmHostIp(String primaryVmHostIp) {
        this.primaryVmHostIp = primaryVmHostIp;
    }
}
