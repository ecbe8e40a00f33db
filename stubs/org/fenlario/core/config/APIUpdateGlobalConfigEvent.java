/* Stand-in for the answer of APIUpdateGlobalConfigMsg: the config's value after the update. */
package org.fenlario.core.config;

import org.fenlario.header.message.APIEvent;

public class APIUpdateGlobalConfigEvent extends APIEvent {
    private String value;

    public APIUpdateGlobalConfigEvent() {
    }

    public APIUpdateGlobalConfigEvent(String apiId) {
        super(apiId);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
