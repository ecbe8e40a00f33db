/* Stand-in for the server's FlowChainBuilder: builds a SimpleFlowChain of new, autowired instances of flow classes named in a list. */
package org.fenlario.core.workflow;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.core.workflow.FlowChain;
import org.fenlario.header.exception.CloudRuntimeException;
import org.springframework.context.ApplicationContext;

public class FlowChainBuilder {
    private List<String> flowClassNames = new ArrayList<>();
    private final List<Constructor<? extends Flow>> constructors = new ArrayList<>();

    public static FlowChainBuilder newBuilder() {
        return new FlowChainBuilder();
    }

    public FlowChainBuilder setFlowClassNames(List<String> flowClassNames) {
        this.flowClassNames = flowClassNames;
        return this;
    }

    /** loads the classes: each must be a Flow with a no-arg constructor */
    public FlowChainBuilder construct() {
        constructors.clear();
        for (String name : flowClassNames == null ? new ArrayList<String>() : flowClassNames) {
            try {
                Class<?> clz = Class.forName(name.trim());
                if (!Flow.class.isAssignableFrom(clz)) {
                    throw new CloudRuntimeException(String.format("%s is not a Flow", name));
                }
                Constructor<? extends Flow> c = clz.asSubclass(Flow.class).getDeclaredConstructor();
                c.setAccessible(true);
                constructors.add(c);
            } catch (ReflectiveOperationException e) {
                throw new CloudRuntimeException(String.format("cannot load flow class %s", name), e);
            }
        }
        return this;
    }

    public FlowChain build() {
        SimpleFlowChain chain = new SimpleFlowChain();
        ApplicationContext ctx = Platform.getApplicationContext();
        for (Constructor<? extends Flow> c : constructors) {
            try {
                Flow flow = c.newInstance();
                if (ctx != null) {
                    ctx.getAutowireCapableBeanFactory().autowireBean(flow);
                }
                chain.then(flow);
            } catch (ReflectiveOperationException e) {
                throw new CloudRuntimeException(String.format("cannot create flow %s", c.getDeclaringClass().getName()), e);
            }
        }
        return chain;
    }
}
