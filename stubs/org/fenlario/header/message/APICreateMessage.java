/* Stand-in for the server's APICreateMessage: an API that creates a resource, optionally with a given uuid. */
package org.fenlario.header.message;

public abstract class APICreateMessage extends APIMessage {
    private String resourceUuid;

    public String getResourceUuid() {
        return resourceUuid;
    }
}
