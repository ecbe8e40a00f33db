/* Stand-in for the server's APIMessage: a user request, answered with an APIReply or an APIEvent. */
package org.fenlario.header.message;

import java.util.UUID;

import org.fenlario.header.identity.SessionInventory;

public abstract class APIMessage extends NeedReplyMessage {
    private SessionInventory session;

    public SessionInventory getSession() {
        return session;
    }

    public void setSession(SessionInventory session) {
        this.session = session;
    }

    /** a fresh uuid for a resource of that type, for the API examples */
    public static String uuid(Class<?> resourceType) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
