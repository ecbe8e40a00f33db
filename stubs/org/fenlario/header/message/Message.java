/* Stand-in for the server's Message: root of bus messages, with a fresh id and the target service id. */
package org.fenlario.header.message;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.fenlario.header.core.AsyncBackup;

public abstract class Message implements AsyncBackup, Serializable {
    private String id = UUID.randomUUID().toString().replace("-", "");
    private String serviceId;
    private List<String> systemTags;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public List<String> getSystemTags() {
        return systemTags;
    }

    public void setSystemTags(List<String> systemTags) {
        this.systemTags = systemTags;
    }
}
