/* Stand-in for the server's Platform: uuids, error codes and access to the running Spring context. */
package org.fenlario.core;

import java.util.UUID;

import org.fenlario.core.componentloader.ComponentLoader;
import org.fenlario.core.rest.RESTFacadeImpl;
import org.fenlario.header.errorcode.ErrorCode;
import org.springframework.context.ApplicationContext;

public class Platform {
    private static volatile ApplicationContext context;
    private static final String MANAGEMENT_NODE_UUID = getUuid();

    private static final ComponentLoader loader = new ComponentLoader() {
        @Override
        public <T> T getComponent(Class<T> clz) {
            if (context == null) {
                throw new IllegalStateException("the management node is not started");
            }
            return context.getBean(clz);
        }
    };

    public static void setApplicationContext(ApplicationContext ctx) {
        context = ctx;
    }

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    public static ComponentLoader getComponentLoader() {
        return loader;
    }

    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getManagementServerId() {
        return MANAGEMENT_NODE_UUID;
    }

    public static String getManagementServerIp() {
        return CoreGlobalProperty.MANAGEMENT_SERVER_IP;
    }

    /** The node's HTTP port: the one the REST callback server is bound to (-Drest.port, default 8989; 0 = any free). */
    public static int getManagementNodeServicePort() {
        RESTFacadeImpl rest = context == null ? null : context.getBeanProvider(RESTFacadeImpl.class).getIfAvailable();
        return rest != null && rest.getPort() > 0 ? rest.getPort() : Integer.getInteger("rest.port", 8989);
    }

    public static String i18n(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static String i18m(String fmt, Object... args) {
        return i18n(fmt, args);
    }

    private static ErrorCode error(String code, String description, String fmt, Object... args) {
        ErrorCode e = new ErrorCode();
        e.setCode(code);
        e.setDescription(description);
        e.setDetails(fmt == null ? null : i18n(fmt, args));
        return e;
    }

    public static ErrorCode operr(String fmt, Object... args) {
        return error("SYS.1006", "An operation failed", fmt, args);
    }

    public static ErrorCode argerr(String fmt, Object... args) {
        return error("SYS.1007", "One or more API argument is invalid", fmt, args);
    }

    public static ErrorCode inerr(String fmt, Object... args) {
        return error("SYS.1000", "An internal error happened in system", fmt, args);
    }

    public static ErrorCode err(Enum code, String fmt, Object... args) {
        return error(code.toString(), code.toString(), fmt, args);
    }
}
