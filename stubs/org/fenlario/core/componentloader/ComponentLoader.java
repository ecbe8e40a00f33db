/* Stand-in for the server's component loader: beans of the running context by type. */
package org.fenlario.core.componentloader;

public interface ComponentLoader {
    <T> T getComponent(Class<T> clz);
}
