/* Stand-in for the server's RegisterColoPrimaryCheckMsg: asks a host to watch a COLO VM through a heartbeat port. */
package org.fenlario.header.host;

import org.fenlario.header.message.NeedReplyMessage;

public class RegisterColoPrimaryCheckMsg extends NeedReplyMessage {
    private String hostUuid;
    private String vmInstanceUuid;
    private Integer heartbeatPort;
    private String targetHostIp;
    private boolean coloPrimary;
    private int redirectNum;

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

    public void setHeartbeatPort(Integer heartbeatPort) {
        this.heartbeatPort = heartbeatPort;
    }

    public void setTargetHostIp(String targetHostIp) {
        this.targetHostIp = targetHostIp;
    }

    public void setColoPrimary(boolean coloPrimary) {
        this.coloPrimary = coloPrimary;
    }

    public void setRedirectNum(int redirectNum) {
        this.redirectNum = redirectNum;
    }
}
