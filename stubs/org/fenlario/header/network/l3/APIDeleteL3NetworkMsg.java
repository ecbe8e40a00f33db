/* Stand-in for the server's APIDeleteL3NetworkMsg: API call that deletes an L3 network (uuid). */
package org.fenlario.header.network.l3;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIDeleteL3NetworkMsg extends APIMessage {
    @APIParam(resourceType = L3NetworkVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getL3NetworkUuid() {
        return uuid;
    }
}
