/* Stand-in for the server's plugin registry: every bean of the asked type, in registration order. */
package org.fenlario.core.componentloader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PluginRegistryImpl implements PluginRegistry, ApplicationContextAware {
    private ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        context = ctx;
    }

    @Override
    public <T> List<T> getExtensionList(Class<T> clz) {
        return new ArrayList<>(context.getBeansOfType(clz).values());
    }
}
