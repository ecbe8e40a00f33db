/* Stand-in for the server's plugin registry: extensions are the beans of a type. */
package org.fenlario.core.componentloader;

import java.util.List;

public interface PluginRegistry {
    <T> List<T> getExtensionList(Class<T> clz);
}
