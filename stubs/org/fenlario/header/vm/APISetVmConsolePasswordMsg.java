/* Stand-in for the server's APISetVmConsolePasswordMsg: API call that sets the console password of a VM. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APISetVmConsolePasswordMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String consolePassword;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getConsolePassword() {
        return consolePassword;
    }

    public void setConsolePassword(String consolePassword) {
        this.consolePassword = consolePassword;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
