/* Stand-in for the server's global config facade: the installed configs by identity. */
package org.fenlario.core.config;

public interface GlobalConfigFacade {
    void register(GlobalConfig config);

    GlobalConfig getConfig(String identity);

    GlobalConfig getConfig(String category, String name);

    String updateConfig(String category, String name, String value);
}
