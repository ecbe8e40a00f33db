/* Stand-in for the server's APIDetachL2NetworkFromClusterEvent: answer to APIDetachL2NetworkFromClusterMsg. */
package org.fenlario.header.network.l2;

import org.fenlario.header.message.APIEvent;

public class APIDetachL2NetworkFromClusterEvent extends APIEvent {
    public APIDetachL2NetworkFromClusterEvent(String apiId) {
        super(apiId);
    }
}
