/* Stand-in for the server's canonical event emitter: fires through the node's EventFacade. */
package org.fenlario.core.cloudbus;

import org.fenlario.core.Platform;

public class CanonicalEventEmitter {
    public void fire(String path, Object data) {
        Platform.getComponentLoader().getComponent(EventFacade.class).fire(path, data);
    }
}
