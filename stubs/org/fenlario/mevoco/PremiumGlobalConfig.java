/* Stand-in for the server's premium global config: a GlobalConfig like any other. */
package org.fenlario.mevoco;

import org.fenlario.core.config.GlobalConfig;

public class PremiumGlobalConfig extends GlobalConfig {
    public PremiumGlobalConfig(String category, String name) {
        super(category, name);
    }
}
