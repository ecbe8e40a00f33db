/* Stand-in for the server's APIDetachPrimaryStorageFromClusterEvent: answer to APIDetachPrimaryStorageFromClusterMsg. */
package org.fenlario.header.storage.primary;

import org.fenlario.header.message.APIEvent;

public class APIDetachPrimaryStorageFromClusterEvent extends APIEvent {
    public APIDetachPrimaryStorageFromClusterEvent(String apiId) {
        super(apiId);
    }
}
