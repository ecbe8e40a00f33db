/* Stand-in for the server's global config read reply: "category.name" -> current value. */
package org.fenlario.core.config;

import java.util.Map;
import java.util.TreeMap;

import org.fenlario.header.message.APIReply;

public class APIGetGlobalConfigReply extends APIReply {
    private Map<String, String> values = new TreeMap<>();

    public Map<String, String> getValues() {
        return values;
    }
}
