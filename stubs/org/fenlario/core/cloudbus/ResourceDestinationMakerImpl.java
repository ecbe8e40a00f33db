/* Stand-in for the server's resource destination maker: a single node owns every resource. */
package org.fenlario.core.cloudbus;

import org.fenlario.core.Platform;

public class ResourceDestinationMakerImpl implements ResourceDestinationMaker {
    @Override
    public String makeDestination(String resourceUuid) {
        return Platform.getManagementServerId();
    }

    @Override
    public boolean isManagedByUs(String resourceUuid) {
        return Platform.getManagementServerId().equals(makeDestination(resourceUuid));
    }
}
