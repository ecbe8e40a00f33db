/* Stand-in for the answer of APIExpungeVmInstanceMsg. */
package org.fenlario.header.vm;

import org.fenlario.header.message.APIEvent;

public class APIExpungeVmInstanceEvent extends APIEvent {
    public APIExpungeVmInstanceEvent() {
    }

    public APIExpungeVmInstanceEvent(String apiId) {
        super(apiId);
    }
}
