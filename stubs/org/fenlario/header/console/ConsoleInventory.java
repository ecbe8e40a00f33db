/* Stand-in for the server's ConsoleInventory: where a VM's console is reached. */
package org.fenlario.header.console;

public class ConsoleInventory {
    private String vmInstanceUuid;
    private String hostname;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
}
