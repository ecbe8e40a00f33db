/* Stand-in for the server's APIRequestConsoleAccessMsg: API call that asks for a VM console address. */
package org.fenlario.header.console;

import org.fenlario.header.message.APIMessage;

public class APIRequestConsoleAccessMsg extends APIMessage {
    private String vmInstanceUuid;

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public void setVmInstanceUuid(String vmInstanceUuid) {
        this.vmInstanceUuid = vmInstanceUuid;
    }
}
