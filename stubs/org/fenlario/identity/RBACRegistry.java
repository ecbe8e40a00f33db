/* Stand-in for the server's RBAC registry: at boot it loads every RBACDescription (permission, role contributions). */
package org.fenlario.identity;

import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.header.Component;
import org.fenlario.header.identity.rbac.RBACDescription;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.annotation.Autowired;

public class RBACRegistry implements Component {
    private static final CLogger logger = Utils.getLogger(RBACRegistry.class);
    @Autowired
    private PluginRegistry pluginRgty;

    @Override
    public boolean start() {
        for (RBACDescription d : pluginRgty.getExtensionList(RBACDescription.class)) {
            d.permissions();
            d.contributeToRoles();
        }
        logger.debug(String.format("RBAC permissions %s, roles %s", RBACDescription.PERMISSIONS, RBACDescription.ROLE_PERMISSIONS));
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
