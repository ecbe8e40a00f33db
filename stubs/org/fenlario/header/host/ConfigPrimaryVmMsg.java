/* Stand-in for the server's ConfigPrimaryVmMsg: asks a host to set up COLO redirection for a primary VM. */
package org.fenlario.header.host;

import java.util.List;

import org.fenlario.header.message.NeedReplyMessage;

public class ConfigPrimaryVmMsg extends NeedReplyMessage {
    private String hostUuid;
    private String vmInstanceUuid;
    private String hostIp;
    private List<VmNicRedirectConfig> configs;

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

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public void setConfigs(List<VmNicRedirectConfig> configs) {
        this.configs = configs;
    }
}
