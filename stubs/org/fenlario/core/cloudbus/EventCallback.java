/* Stand-in for the server's canonical event callback. */
package org.fenlario.core.cloudbus;

import java.util.Map;

public abstract class EventCallback {
    protected abstract void run(Map tokens, Object data);

    /** Called by the event facade with the path tokens and the data fired. */
    public void call(Map tokens, Object data) {
        run(tokens, data);
    }
}
