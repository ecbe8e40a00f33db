/* Stand-in for the server's APIDeleteZoneEvent: answer to APIDeleteZoneMsg. */
package org.fenlario.header.zone;

import org.fenlario.header.message.APIEvent;

public class APIDeleteZoneEvent extends APIEvent {
    public APIDeleteZoneEvent(String apiId) {
        super(apiId);
    }
}
