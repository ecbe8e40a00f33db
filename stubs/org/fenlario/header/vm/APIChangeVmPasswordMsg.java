/* Stand-in for the server's APIChangeVmPasswordMsg: API call that changes a guest account password. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIMessage;

public class APIChangeVmPasswordMsg extends APIMessage implements VmInstanceMessage {
    private String uuid;
    private String account;
    private String password;

    public String getUuid() {
        return uuid;
    }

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
