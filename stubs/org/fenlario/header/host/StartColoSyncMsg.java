/* Stand-in for the server's StartColoSyncMsg: asks a host to start COLO replication of a primary VM. */
package org.fenlario.header.host;

import java.util.List;

import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.VmNicInventory;

public class StartColoSyncMsg extends NeedReplyMessage {
    private String hostUuid;
    private String vmInstanceUuid;
    private Integer blockReplicationPort;
    private Integer nbdServerPort;
    private String secondaryVmHostIp;
    private Long checkpointDelay;
    private boolean fullSync;
    private List<VmNicInventory> nics;

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public void setBlockReplicationPort(Integer blockReplicationPort) {
        this.blockReplicationPort = blockReplicationPort;
    }

    public void setNbdServerPort(Integer nbdServerPort) {
        this.nbdServerPort = nbdServerPort;
    }

    public void setSecondaryVmHostIp(String secondaryVmHostIp) {
        this.secondaryVmHostIp = secondaryVmHostIp;
    }

    public void setCheckpointDelay(Long checkpointDelay) {
        this.checkpointDelay = checkpointDelay;
    }

    public void setFullSync(boolean fullSync) {
        this.fullSync = fullSync;
    }

    public void setNics(List<VmNicInventory> nics) {
        this.nics = nics;
    }
}
