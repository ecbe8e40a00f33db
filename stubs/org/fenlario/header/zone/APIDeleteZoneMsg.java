/* Stand-in for the server's APIDeleteZoneMsg: API call that deletes a zone (uuid). */
package org.fenlario.header.zone;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIDeleteZoneMsg extends APIMessage {
    @APIParam(resourceType = ZoneVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
