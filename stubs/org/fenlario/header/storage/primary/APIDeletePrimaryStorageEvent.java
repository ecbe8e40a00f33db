/* Stand-in for the server's APIDeletePrimaryStorageEvent: answer to APIDeletePrimaryStorageMsg. */
package org.fenlario.header.storage.primary;

import org.fenlario.header.message.APIEvent;

public class APIDeletePrimaryStorageEvent extends APIEvent {
    public APIDeletePrimaryStorageEvent(String apiId) {
        super(apiId);
    }
}
