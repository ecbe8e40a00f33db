/* Stand-in for the answer of APISetVmInstanceHaLevelMsg. */
package org.fenlario.ha;

import org.fenlario.header.message.APIEvent;

public class APISetVmInstanceHaLevelEvent extends APIEvent {
    private String uuid;
    private String level;

    public APISetVmInstanceHaLevelEvent() {
    }

    public APISetVmInstanceHaLevelEvent(String apiId) {
        super(apiId);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
