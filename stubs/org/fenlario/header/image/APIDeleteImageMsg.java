/* Stand-in for the server's APIDeleteImageMsg: API call that deletes an image. */
package org.fenlario.header.image;

import org.fenlario.header.message.APIMessage;

public class APIDeleteImageMsg extends APIMessage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
