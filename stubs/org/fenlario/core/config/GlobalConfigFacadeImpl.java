/* Stand-in for the server's global config facade: keeps the configs Boot installed. */
package org.fenlario.core.config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalConfigFacadeImpl implements GlobalConfigFacade {
    private final Map<String, GlobalConfig> configs = new ConcurrentHashMap<>();

    @Override
    public void register(GlobalConfig config) {
        configs.put(config.getIdentity(), config);
    }

    @Override
    public GlobalConfig getConfig(String identity) {
        return configs.get(identity);
    }

    @Override
    public GlobalConfig getConfig(String category, String name) {
        return configs.get(String.format("%s.%s", category, name));
    }

    @Override
    public Map<String, GlobalConfig> getAllConfig() {
        return Collections.unmodifiableMap(configs);
    }

    @Override
    public String updateConfig(String category, String name, String value) {
        GlobalConfig c = getConfig(category, name);
        if (c == null) {
            throw new GlobalConfigException(String.format("no global config[category:%s, name:%s]", category, name));
        }
        c.updateValue(value);
        return c.value();
    }
}
