/* Stand-in for the server's ChangeVmPasswordMsg: asks the VM service to change a guest account password. */
package org.fenlario.header.vm;

import org.fenlario.header.message.NeedReplyMessage;

public class ChangeVmPasswordMsg extends NeedReplyMessage implements VmInstanceMessage {
    private String uuid;
    private String account;
    private String password;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getVmInstanceUuid() {
        return uuid;
    }
}
