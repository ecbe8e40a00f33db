/* Stand-in for the server's APIReconnectHostMsg: reconnect a host (uuid); the host service runs its connect path. */
package org.fenlario.header.host;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIReconnectHostMsg extends APIMessage {
    @APIParam(resourceType = HostVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
