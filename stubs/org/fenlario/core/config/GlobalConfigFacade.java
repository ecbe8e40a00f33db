/* Stand-in for the server's global config facade: the installed configs by identity. */
package org.fenlario.core.config;

import java.util.Map;

public interface GlobalConfigFacade {
    void register(GlobalConfig config);

    GlobalConfig getConfig(String identity);

    GlobalConfig getConfig(String category, String name);

    Map<String, GlobalConfig> getAllConfig();

    String updateConfig(String category, String name, String value);
}
