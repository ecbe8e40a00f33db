/* Stand-in for the server's APIChangeHostStateMsg: API call that applies a state event (enable, maintain, ...) to a host (uuid). */
package org.fenlario.header.host;

import org.fenlario.header.message.APIMessage;

public class APIChangeHostStateMsg extends APIMessage {
    private String uuid;
    private String stateEvent;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStateEvent() {
        return stateEvent;
    }

    public void setStateEvent(String stateEvent) {
        this.stateEvent = stateEvent;
    }

    public String getHostUuid() {
        return uuid;
    }
}
