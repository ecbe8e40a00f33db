/* Stand-in for the server's API front end: interceptors, routing to a service, and waiting for the reply or event. */
package org.fenlario.core.apimediator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.core.componentloader.BannedModule;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APIReply;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.query.AutoQuery;
import org.fenlario.header.vm.VmInstanceMessage;
import org.springframework.beans.factory.annotation.Autowired;

public class ApiMediator {
    private static final long TIMEOUT_SECS = Long.getLong("api.timeout", 300);

    @Autowired
    private CloudBus bus;
    @Autowired
    private PluginRegistry pluginRgty;
    @Autowired
    private DatabaseFacade dbf;

    // API classes whose service a stand-in names (the lowest-level registered class wins)
    private final Map<Class<?>, String> serviceIds = new ConcurrentHashMap<>();

    public void registerApiMessage(Class<? extends APIMessage> clz, String serviceId) {
        serviceIds.put(clz, serviceId);
    }

    String serviceIdOf(APIMessage msg) {
        Class<?> c = msg.getClass();
        String n = c.getName();
        if (c.isAnnotationPresent(AutoQuery.class) && !BannedModule.isBanned(n)) {
            return "query";
        } else if (n.startsWith("org.fenlario.faulttolerance.")) {
            return "fault.tolerance";
        } else if (msg instanceof VmInstanceMessage) {
            return "vmInstance";
        } else if (n.startsWith("org.fenlario.ha.")) {
            return "ha";
        } else if (n.startsWith("org.fenlario.header.host.")) {
            return "host";
        } else if (n.startsWith("org.fenlario.header.volume.")) {
            return "volume";
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            if (serviceIds.containsKey(k)) {
                return serviceIds.get(k);
            }
        }
        return msg.getServiceId();
    }

    private static String module(Class<?> c) {
        String[] p = c.getName().split("\\.");
        return p.length > 3 ? String.join(".", p[0], p[1], p[2]) : c.getName();
    }

    // A module's own interceptor sees the module's API messages; a global one the classes it lists.
    private static boolean intercepts(Object interceptor, Class<?> msgClass) {
        if (module(interceptor.getClass()).equals(module(msgClass))) {
            return true;
        }
        if (!(interceptor instanceof GlobalApiMessageInterceptor)) {
            return false;
        }
        List<Class> classes = ((GlobalApiMessageInterceptor) interceptor).getMessageClassToIntercept();
        return classes == null || classes.stream().anyMatch(k -> k.isAssignableFrom(msgClass));
    }

    private static int order(Object interceptor) {
        if (!(interceptor instanceof GlobalApiMessageInterceptor)) {
            return 1;
        }
        Object pos = ((GlobalApiMessageInterceptor) interceptor).getPosition();
        String p = String.valueOf(pos);
        return "FRONT".equals(p) ? 0 : "END".equals(p) ? 2 : 1;
    }

    // @APIParam checks: mandatory fields are set, and uuids name existing rows of the given resource type
    private ErrorCode validateParams(APIMessage msg) throws IllegalAccessException {
        for (Class<?> c = msg.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                APIParam p = f.getAnnotation(APIParam.class);
                if (p == null) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(msg);
                if (v == null) {
                    if (p.required()) {
                        return Platform.argerr("missing mandatory field[%s] of API message[%s]", f.getName(), msg.getClass().getSimpleName());
                    }
                    continue;
                }
                if (p.resourceType() == Object.class) {
                    continue;
                }
                for (Object u : v instanceof Collection ? (Collection<?>) v : Collections.singletonList(v)) {
                    if (u instanceof String && !dbf.isExist(u, p.resourceType())) {
                        return Platform.argerr("field[%s]: no %s[uuid:%s]", f.getName(), p.resourceType().getSimpleName(), u);
                    }
                }
            }
        }
        return null;
    }

    private Message errorAnswer(APIMessage msg, ErrorCode err) {
        if (msg instanceof APISyncCallMessage) {
            APIReply r = new APIReply();
            r.setError(err);
            return r;
        }
        APIEvent evt = new APIEvent(msg.getId());
        evt.setError(err);
        return evt;
    }

    /** Runs msg as the API front end would; returns its APIReply or APIEvent (an error answer on failure). */
    public Message submit(APIMessage msg) {
        if (msg.getSession() == null) {
            SessionInventory session = new SessionInventory();
            session.setUuid(Platform.getUuid());
            session.setAccountUuid(CoreGlobalProperty.ADMIN_ACCOUNT_UUID);
            session.setUserUuid(CoreGlobalProperty.ADMIN_ACCOUNT_UUID);
            msg.setSession(session);
        }
        try {
            ErrorCode invalid = validateParams(msg);
            if (invalid != null) {
                return errorAnswer(msg, invalid);
            }
        } catch (IllegalAccessException e) {
            return errorAnswer(msg, Platform.inerr("%s", e.toString()));
        }
        // Routed first: an interceptor may retarget the message (e.g. to the primary VM).
        String serviceId = serviceIdOf(msg);
        if (msg instanceof VmInstanceMessage && "vmInstance".equals(serviceId)) {
            bus.makeTargetServiceIdByResourceUuid(msg, serviceId, ((VmInstanceMessage) msg).getVmInstanceUuid());
        } else {
            bus.makeLocalServiceId(msg, serviceId);
        }
        List<ApiMessageInterceptor> interceptors = new ArrayList<>();
        for (ApiMessageInterceptor i : pluginRgty.getExtensionList(ApiMessageInterceptor.class)) {
            if (intercepts(i, msg.getClass())) {
                interceptors.add(i);
            }
        }
        interceptors.sort(Comparator.comparingInt(ApiMediator::order));
        try {
            for (ApiMessageInterceptor i : interceptors) {
                msg = i.intercept(msg);
            }
        } catch (ApiMessageInterceptionException e) {
            return errorAnswer(msg, e.getError());
        } catch (RuntimeException e) {
            return errorAnswer(msg, Platform.inerr("%s", e.toString()));
        }
        if (msg.getServiceId() == null) {
            return errorAnswer(msg, Platform.argerr("no service handles API message[%s]", msg.getClass().getName()));
        }

        CompletableFuture<Message> answer = new CompletableFuture<>();
        bus.subscribeApiEvent(msg.getId(), answer::complete);
        bus.send(msg, new CloudBusCallBack(null) {
            @Override
            public void run(MessageReply reply) {
                answer.complete(reply);
            }
        });
        try {
            return answer.get(TIMEOUT_SECS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return errorAnswer(msg, Platform.operr("API message[%s] got no answer in %s seconds", msg.getClass().getName(), TIMEOUT_SECS));
        } catch (Exception e) {
            return errorAnswer(msg, Platform.inerr("%s", e.toString()));
        } finally {
            bus.unsubscribeApiEvent(msg.getId());
        }
    }
}
