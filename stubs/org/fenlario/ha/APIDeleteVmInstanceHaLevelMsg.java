/* Stand-in for the server's API that deletes a VM's HA level. */
package org.fenlario.ha;

import org.fenlario.header.message.APIMessage;

public class APIDeleteVmInstanceHaLevelMsg extends APIMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
