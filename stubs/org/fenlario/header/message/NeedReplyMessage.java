/* Stand-in for the server's NeedReplyMessage: a message whose sender waits for a MessageReply. */
package org.fenlario.header.message;

import java.util.concurrent.TimeUnit;

public abstract class NeedReplyMessage extends Message {
    /** milliseconds; from @DefaultTimeout if the class carries one */
    private long timeout;

    public NeedReplyMessage() {
        DefaultTimeout t = getClass().getAnnotation(DefaultTimeout.class);
        timeout = t == null ? TimeUnit.MINUTES.toMillis(30) : t.timeunit().toMillis(t.value());
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
