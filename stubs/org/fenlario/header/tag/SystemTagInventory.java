/* Stand-in for the server's SystemTagInventory: a system tag on a resource. */
package org.fenlario.header.tag;

import java.io.Serializable;

public class SystemTagInventory implements Serializable {
    private String uuid;
    private String resourceUuid;
    private String resourceType;
    private String tag;
    private String type;
    private boolean inherent;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isInherent() {
        return inherent;
    }

    public void setInherent(boolean inherent) {
        this.inherent = inherent;
    }
}
