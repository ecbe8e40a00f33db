/* Stand-in for the server's global config read API: the values of a category, or of one config of it. */
package org.fenlario.core.config;

import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APISyncCallMessage;

public class APIGetGlobalConfigMsg extends APISyncCallMessage {
    @APIParam
    private String category;
    @APIParam(required = false)
    private String name;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }
}
