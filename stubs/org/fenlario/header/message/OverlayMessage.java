/* Stand-in for the server's OverlayMessage: wraps a message the receiver sends on while it holds its queue. */
package org.fenlario.header.message;

public abstract class OverlayMessage extends NeedReplyMessage {
    private NeedReplyMessage message;

    public NeedReplyMessage getMessage() {
        return message;
    }

    public void setMessage(NeedReplyMessage message) {
        this.message = message;
    }
}
