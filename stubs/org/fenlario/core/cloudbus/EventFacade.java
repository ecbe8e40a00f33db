/* Stand-in for the server's EventFacade: canonical events inside the node. */
package org.fenlario.core.cloudbus;

public interface EventFacade {
    void on(String path, EventCallback cb);

    void onLocal(String path, EventCallback cb);

    void fire(String path, Object data);
}
