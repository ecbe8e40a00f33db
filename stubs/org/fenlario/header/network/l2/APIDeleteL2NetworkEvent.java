/* Stand-in for the server's APIDeleteL2NetworkEvent: answer to APIDeleteL2NetworkMsg. */
package org.fenlario.header.network.l2;

import org.fenlario.header.message.APIEvent;

public class APIDeleteL2NetworkEvent extends APIEvent {
    public APIDeleteL2NetworkEvent(String apiId) {
        super(apiId);
    }
}
