/* Stand-in for the server's APIDeletePrimaryStorageMsg: API call that deletes a primary storage (uuid). */
package org.fenlario.header.storage.primary;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIDeletePrimaryStorageMsg extends APIMessage {
    @APIParam(resourceType = PrimaryStorageVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
