/* Stand-in for the server's APIQueryMessage: a query API with "field=value" conditions. */
package org.fenlario.header.query;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.fenlario.header.message.APISyncCallMessage;

public abstract class APIQueryMessage extends APISyncCallMessage {
    private List<String> conditions = new ArrayList<>();
    private Integer limit;
    private Integer start;

    public List<String> getConditions() {
        return conditions;
    }

    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getStart() {
        return start;
    }

    /** a fresh uuid, for the API examples */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
