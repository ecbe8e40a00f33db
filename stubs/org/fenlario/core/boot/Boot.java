/* Stand-in for the server's start: boots the node in process (Boot.start) or from the command line (main). */
package org.fenlario.core.boot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.fenlario.core.GlobalProperty;
import org.fenlario.core.GlobalPropertyDefinition;
import org.fenlario.core.Platform;
import org.fenlario.core.apimediator.ApiMediator;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.CloudBusImpl;
import org.fenlario.core.cloudbus.EventFacadeImpl;
import org.fenlario.core.componentloader.BannedModule;
import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;
import org.fenlario.core.config.GlobalConfigFacade;
import org.fenlario.core.config.GlobalConfigValidation;
import org.fenlario.core.gc.TimeBasedGarbageCollector;
import org.fenlario.header.AbstractService;
import org.fenlario.header.Component;
import org.fenlario.header.core.StaticInit;
import org.fenlario.header.managementnode.ManagementNodeReadyExtensionPoint;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.vm.VmInstanceConstant;
import org.fenlario.header.vm.VmInstanceMessage;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;

public class Boot {
    private static final CLogger logger = Utils.getLogger(Boot.class);
    // library INFO logs stay off stderr unless -Dft.debug=true (held here so JUL keeps the levels)
    private static final java.util.logging.Logger[] LIB_LOGS = {java.util.logging.Logger.getLogger("org.hibernate"),
            java.util.logging.Logger.getLogger("org.springframework")};
    private static final Pattern BEAN_CLASS = Pattern.compile("<bean\\b[^>]*?\\bclass\\s*=\\s*\"([^\"]+)\"");

    /** The running node. */
    public static class Node {
        private final GenericApplicationContext context;
        private final Map<String, List<String>> classesBySimpleName;

        Node(GenericApplicationContext context, Map<String, List<String>> classesBySimpleName) {
            this.context = context;
            this.classesBySimpleName = classesBySimpleName;
        }

        public GenericApplicationContext getContext() {
            return context;
        }

        public <T> T getBean(Class<T> clz) {
            return context.getBean(clz);
        }

        public Message api(APIMessage msg) {
            return context.getBean(ApiMediator.class).submit(msg);
        }

        /** A class under org.fenlario by full or simple name (simple names must be unique). */
        public Class<?> findClass(String name) throws ClassNotFoundException {
            if (name.contains(".")) {
                return Class.forName(name);
            }
            List<String> l = classesBySimpleName.getOrDefault(name, new ArrayList<>());
            if (l.size() != 1) {
                throw new ClassNotFoundException(l.isEmpty() ? name : String.format("%s is ambiguous: %s", name, l));
            }
            return Class.forName(l.get(0));
        }

        public void stop() {
            List<Component> cs = new ArrayList<>(context.getBeansOfType(Component.class).values());
            for (int i = cs.size() - 1; i >= 0; i--) {
                try {
                    cs.get(i).stop();
                } catch (RuntimeException e) {
                    logger.warn(String.format("stopping %s: %s", cs.get(i).getClass().getName(), e));
                }
            }
            TimeBasedGarbageCollector.cancelAll();
            context.getBean(CloudBusImpl.class).stop();
            context.getBean(EventFacadeImpl.class).stop();
            context.close();
            if (Platform.getApplicationContext() == context) {
                Platform.setApplicationContext(null);
            }
        }
    }

    private static List<Class<?>> scan(Map<String, List<String>> bySimpleName, List<Method> staticInits,
                                       List<Class<?>> configDefs) throws IOException, ClassNotFoundException {
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        CachingMetadataReaderFactory readers = new CachingMetadataReaderFactory(resolver);
        List<Class<?>> propertyDefs = new ArrayList<>();
        ClassLoader cl = Boot.class.getClassLoader();
        for (Resource r : resolver.getResources("classpath*:org/fenlario/**/*.class")) {
            MetadataReader reader = readers.getMetadataReader(r);
            AnnotationMetadata m = reader.getAnnotationMetadata();
            String name = m.getClassName();
            bySimpleName.computeIfAbsent(name.substring(name.lastIndexOf('.') + 1), k -> new ArrayList<>()).add(name);
            if (m.hasAnnotation(GlobalPropertyDefinition.class.getName())) {
                propertyDefs.add(Class.forName(name, false, cl));
            }
            if (m.hasAnnotation(GlobalConfigDefinition.class.getName())) {
                configDefs.add(Class.forName(name, false, cl));
            }
            if (m.hasAnnotatedMethods(StaticInit.class.getName())) {
                for (Method s : Class.forName(name, false, cl).getDeclaredMethods()) {
                    if (s.isAnnotationPresent(StaticInit.class) && Modifier.isStatic(s.getModifiers())) {
                        staticInits.add(s);
                    }
                }
            }
        }
        return propertyDefs;
    }

    private static Object convertProperty(String v, Class<?> type) {
        if (type == String.class) {
            return v;
        }
        if (List.class.isAssignableFrom(type)) {
            List<String> l = new ArrayList<>();
            for (String s : v.split(",")) {
                if (!s.trim().isEmpty()) {
                    l.add(s.trim());
                }
            }
            return l;
        }
        return GlobalConfig.convert(v, type);
    }

    static void fillGlobalProperties(List<Class<?>> defs) throws IllegalAccessException {
        for (Class<?> c : defs) {
            for (Field f : c.getDeclaredFields()) {
                GlobalProperty p = f.getAnnotation(GlobalProperty.class);
                if (p == null || !Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                String v = System.getProperty(p.name(), p.defaultValue());
                if (v == null || (v.isEmpty() && f.getType() != String.class)) {
                    continue;
                }
                f.setAccessible(true);
                f.set(null, convertProperty(v, f.getType()));
            }
        }
    }

    private static List<Resource> hostXmls() throws IOException {
        List<Resource> xmls = new ArrayList<>();
        Map<String, Resource> seen = new HashMap<>();
        for (Resource r : new PathMatchingResourcePatternResolver().getResources("classpath*:springConfigXml/*.xml")) {
            if (seen.putIfAbsent(r.getFilename(), r) == null) {
                xmls.add(r);
            }
        }
        // host framework first, then the host's services, then the plug-ins
        xmls.sort(Comparator.comparing((Resource r) -> "HostFramework.xml".equals(r.getFilename()) ? 0
                : "HostServices.xml".equals(r.getFilename()) ? 1 : 2).thenComparing(Resource::getFilename));
        return xmls;
    }

    private static String bannedBean(Resource xml) throws IOException {
        try (InputStream in = xml.getInputStream()) {
            Matcher m = BEAN_CLASS.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                if (BannedModule.isBanned(m.group(1))) {
                    return m.group(1);
                }
            }
        }
        return null;
    }

    /** Plain SQL statements separated by ';' (quotes respected). */
    static List<String> splitSql(String sql) {
        List<String> ret = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (String line : sql.split("\n")) {
            if (!quoted && line.trim().startsWith("--")) {
                continue;
            }
            for (char ch : (line + "\n").toCharArray()) {
                if (ch == '\'') {
                    quoted = !quoted;
                }
                if (ch == ';' && !quoted) {
                    ret.add(cur.toString().trim());
                    cur.setLength(0);
                } else {
                    cur.append(ch);
                }
            }
        }
        ret.add(cur.toString().trim());
        ret.removeIf(String::isEmpty);
        return ret;
    }

    static void runSeed(DataSource ds, String file) throws Exception {
        String sql = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
            for (String s : splitSql(sql)) {
                try {
                    st.execute(s);
                } catch (java.sql.SQLException e) {
                    throw new IllegalArgumentException(String.format("seed %s: %s\n  in: %s", file, e.getMessage(), s), e);
                }
            }
        }
    }

    static void installGlobalConfigs(List<Class<?>> defs, GlobalConfigFacade gcf) throws IllegalAccessException {
        for (Class<?> c : defs) {
            for (Field f : c.getDeclaredFields()) {
                GlobalConfigDef def = f.getAnnotation(GlobalConfigDef.class);
                if (def == null || !Modifier.isStatic(f.getModifiers()) || !GlobalConfig.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                GlobalConfig config = (GlobalConfig) f.get(null);
                String v = System.getProperty(String.format("config.%s.%s", config.getCategory(), config.getName()), def.defaultValue());
                config.install(def, f.getAnnotation(GlobalConfigValidation.class), v);
                gcf.register(config);
            }
        }
    }

    public static Node start(String seedSqlFileOrNull) {
        try {
            return doStart(seedSqlFileOrNull);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("management node failed to start: " + e, e);
        }
    }

    private static Node doStart(String seed) throws Exception {
        for (java.util.logging.Logger l : LIB_LOGS) {
            l.setLevel(Boolean.getBoolean("ft.debug") ? java.util.logging.Level.INFO : java.util.logging.Level.WARNING);
        }
        Map<String, List<String>> bySimpleName = new HashMap<>();
        List<Method> staticInits = new ArrayList<>();
        List<Class<?>> configDefs = new ArrayList<>();
        List<Class<?>> propertyDefs = scan(bySimpleName, staticInits, configDefs);

        fillGlobalProperties(propertyDefs);
        for (Method m : staticInits) {
            m.setAccessible(true);
            m.invoke(null);
        }

        // a fresh in-memory database per node (HostFramework.xml reads the name)
        System.setProperty("fenlario.db.name", "fenlario-" + Platform.getUuid());
        GenericApplicationContext ctx = new GenericApplicationContext();
        XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(ctx);
        for (Resource xml : hostXmls()) {
            String banned = bannedBean(xml);
            if (banned != null) {
                logger.debug(String.format("skip %s: bean %s is in a banned module", xml.getFilename(), banned));
                continue;
            }
            reader.loadBeanDefinitions(xml);
        }
        Platform.setApplicationContext(ctx);
        ctx.refresh();
        Node node = new Node(ctx, bySimpleName);
        try {
            for (String f : seed == null ? new String[0] : seed.split(",")) {
                runSeed(ctx.getBean(DataSource.class), f.trim());
            }
            installGlobalConfigs(configDefs, ctx.getBean(GlobalConfigFacade.class));

            CloudBus bus = ctx.getBean(CloudBus.class);
            ctx.getBeansOfType(AbstractService.class).values().forEach(bus::registerService);
            for (Component c : ctx.getBeansOfType(Component.class).values()) {
                if (!c.start()) {
                    logger.warn(String.format("component %s did not start", c.getClass().getName()));
                }
            }
            ctx.getBeansOfType(ManagementNodeReadyExtensionPoint.class).values().forEach(ManagementNodeReadyExtensionPoint::managementNodeReady);
            TimeBasedGarbageCollector.loadPendingJobs();
        } catch (Exception e) {
            node.stop();
            throw e;
        }
        return node;
    }

    static String toJson(Gson gson, Object answer) {
        JsonObject o = new JsonObject();
        o.addProperty("answer", answer.getClass().getName());
        JsonElement body = gson.toJsonTree(answer);
        if (body.isJsonObject()) {
            body.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        return gson.toJson(o);
    }

    /**
     * args[0]: optional seed SQL file(s), comma-separated, run in order. Then one API call (or a message the server sends a VM) per stdin line: `ClassName {json}`.
     * Each answer is printed as one JSON line.
     */
    public static void main(String[] args) throws Exception {
        Node node = start(args.length > 0 ? args[0] : null);
        Gson gson = new GsonBuilder().serializeNulls().create();
        System.out.println(gson.toJson(Map.of("ready", true)));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 2);
                try {
                    Class<?> clz = node.findClass(parts[0]);
                    Object msg = gson.fromJson(parts.length > 1 ? parts[1] : "{}", clz);
                    if (msg instanceof APIMessage) {
                        System.out.println(toJson(gson, node.api((APIMessage) msg)));
                    } else if (msg instanceof VmInstanceMessage && msg instanceof NeedReplyMessage) {
                        // a message the server sends to a VM, played as the server would: to the VM service
                        CloudBus bus = node.getBean(CloudBus.class);
                        bus.makeTargetServiceIdByResourceUuid((Message) msg, VmInstanceConstant.SERVICE_ID, ((VmInstanceMessage) msg).getVmInstanceUuid());
                        System.out.println(toJson(gson, bus.call((NeedReplyMessage) msg)));
                    } else {
                        throw new IllegalArgumentException(clz.getName() + " is neither an API message nor a VM message");
                    }
                } catch (Exception | StackOverflowError e) {
                    System.out.println(gson.toJson(Map.of("error", String.valueOf(e))));
                }
                System.out.flush();
            }
        } finally {
            node.stop();
        }
    }
}
