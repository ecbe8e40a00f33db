/* Stand-in for the server's resource destination maker: which management node owns a resource. */
package org.fenlario.core.cloudbus;

public interface ResourceDestinationMaker {
    String makeDestination(String resourceUuid);

    boolean isManagedByUs(String resourceUuid);
}
