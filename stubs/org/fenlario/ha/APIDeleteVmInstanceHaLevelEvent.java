/* Stand-in for the answer of APIDeleteVmInstanceHaLevelMsg. */
package org.fenlario.ha;

import org.fenlario.header.message.APIEvent;

public class APIDeleteVmInstanceHaLevelEvent extends APIEvent {
    private String uuid;

    public APIDeleteVmInstanceHaLevelEvent() {
    }

    public APIDeleteVmInstanceHaLevelEvent(String apiId) {
        super(apiId);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
