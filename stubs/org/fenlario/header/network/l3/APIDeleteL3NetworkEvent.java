/* Stand-in for the server's APIDeleteL3NetworkEvent: answer to APIDeleteL3NetworkMsg. */
package org.fenlario.header.network.l3;

import org.fenlario.header.message.APIEvent;

public class APIDeleteL3NetworkEvent extends APIEvent {

    public APIDeleteL3NetworkEvent() {
    }

    public APIDeleteL3NetworkEvent(String apiId) {
        super(apiId);
    }
}
