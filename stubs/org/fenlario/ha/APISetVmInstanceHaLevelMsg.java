/* Stand-in for the server's API that sets a VM's HA level. */
package org.fenlario.ha;

import org.fenlario.header.message.APIMessage;

public class APISetVmInstanceHaLevelMsg extends APIMessage {
    private String uuid;
    private String level;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
