/* Stand-in for the server's global config update API: sets a config's value through GlobalConfig.updateValue. */
package org.fenlario.core.config;

import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;

public class APIUpdateGlobalConfigMsg extends APIMessage {
    @APIParam
    private String category;
    @APIParam
    private String name;
    private String value;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
