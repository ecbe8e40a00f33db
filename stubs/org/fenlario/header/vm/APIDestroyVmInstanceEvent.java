/* Stand-in for the server's APIDestroyVmInstanceEvent: answer to APIDestroyVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIDestroyVmInstanceEvent extends APIEvent {

    public APIDestroyVmInstanceEvent() {
    }

    public APIDestroyVmInstanceEvent(String apiId) {
        super(apiId);
    }
}
