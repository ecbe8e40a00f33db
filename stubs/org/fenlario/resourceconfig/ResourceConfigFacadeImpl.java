/* Stand-in for the server's resource config facade: looks the global config up by identity. */
package org.fenlario.resourceconfig;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigFacade;
import org.springframework.beans.factory.annotation.Autowired;

public class ResourceConfigFacadeImpl implements ResourceConfigFacade {
    @Autowired
    private GlobalConfigFacade gcf;

    @Override
    public ResourceConfig getResourceConfig(String globalConfigIdentity) {
        GlobalConfig c = gcf.getConfig(globalConfigIdentity);
        if (c == null) {
            throw new IllegalArgumentException(String.format("no global config[%s]", globalConfigIdentity));
        }
        return new ResourceConfig(c);
    }
}
