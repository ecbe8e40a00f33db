/* Stand-in for the server's APIDeleteL2NetworkMsg: API call that deletes an L2 network (uuid). */
package org.fenlario.header.network.l2;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIDeleteL2NetworkMsg extends APIMessage {
    @APIParam(resourceType = L2NetworkVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
