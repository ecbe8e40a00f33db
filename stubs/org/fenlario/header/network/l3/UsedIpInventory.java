/* Stand-in for the server's UsedIpInventory: one IP address held by a NIC. */
package org.fenlario.header.network.l3;

public class UsedIpInventory {
    private String ip;
    private String l3NetworkUuid;
    private String vmNicUuid;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getL3NetworkUuid() {
        return l3NetworkUuid;
    }

    public void setL3NetworkUuid(String l3NetworkUuid) {
        this.l3NetworkUuid = l3NetworkUuid;
    }

    public void setVmNicUuid(String vmNicUuid) {
        this.vmNicUuid = vmNicUuid;
    }
}
