/* Stand-in for the server's global config facade: keeps the configs Boot installed and serves their update API. */
package org.fenlario.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.header.AbstractService;
import org.fenlario.header.message.Message;
import org.springframework.beans.factory.annotation.Autowired;

public class GlobalConfigFacadeImpl extends AbstractService implements GlobalConfigFacade {
    public static final String SERVICE_ID = "globalConfig";
    private final Map<String, GlobalConfig> configs = new ConcurrentHashMap<>();
    @Autowired
    private CloudBus bus;
    @Autowired
    private ApiMediator apiMediator;

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    @Override
    public boolean start() {
        apiMediator.registerApiMessage(APIUpdateGlobalConfigMsg.class, getId());
        apiMediator.registerApiMessage(APIGetGlobalConfigMsg.class, getId());
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIGetGlobalConfigMsg) {
            APIGetGlobalConfigMsg gmsg = (APIGetGlobalConfigMsg) msg;
            APIGetGlobalConfigReply reply = new APIGetGlobalConfigReply();
            configs.values().stream().filter(c -> c.getCategory().equals(gmsg.getCategory())
                    && (gmsg.getName() == null || c.getName().equals(gmsg.getName())))
                    .forEach(c -> reply.getValues().put(c.getIdentity(), c.value()));
            bus.reply(msg, reply);
            return;
        }
        if (!(msg instanceof APIUpdateGlobalConfigMsg)) {
            bus.dealWithUnknownMessage(msg);
            return;
        }
        APIUpdateGlobalConfigMsg umsg = (APIUpdateGlobalConfigMsg) msg;
        APIUpdateGlobalConfigEvent evt = new APIUpdateGlobalConfigEvent(umsg.getId());
        try {
            evt.setValue(updateConfig(umsg.getCategory(), umsg.getName(), umsg.getValue()));
        } catch (RuntimeException e) {
            evt.setError(Platform.argerr("%s", e.getMessage()));
        }
        bus.publish(evt);
    }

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
    public String updateConfig(String category, String name, String value) {
        GlobalConfig c = getConfig(category, name);
        if (c == null) {
            throw new GlobalConfigException(String.format("no global config[category:%s, name:%s]", category, name));
        }
        c.updateValue(value);
        return c.value();
    }
}
