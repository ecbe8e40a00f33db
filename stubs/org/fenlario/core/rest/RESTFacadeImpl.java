/* Stand-in for the server's REST facade: sync HTTP callbacks served on 127.0.0.1 (port: -Drest.port, default 8989). */
package org.fenlario.core.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.fenlario.header.Component;
import org.fenlario.header.rest.RESTFacade;
import org.fenlario.header.rest.SyncHttpCallHandler;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class RESTFacadeImpl implements RESTFacade, Component {
    private static final CLogger logger = Utils.getLogger(RESTFacadeImpl.class);
    private static final Gson gson = new Gson();

    private static class Entry<T> {
        final Class<T> cmdClass;
        final SyncHttpCallHandler<T> handler;

        Entry(Class<T> cmdClass, SyncHttpCallHandler<T> handler) {
            this.cmdClass = cmdClass;
            this.handler = handler;
        }

        String call(String body) {
            T cmd = gson.fromJson(body == null || body.isEmpty() ? "{}" : body, cmdClass);
            return handler.handleSyncHttpCall(cmd);
        }
    }

    private final Map<String, Entry<?>> handlers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Override
    public <T> void registerSyncHttpCallHandler(String path, Class<T> cmdClass, SyncHttpCallHandler<T> handler) {
        if (handlers.putIfAbsent(path, new Entry<>(cmdClass, handler)) != null) {
            throw new IllegalStateException(String.format("duplicate sync http call handler for path[%s]", path));
        }
    }

    public int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Runs the handler of path on body, as an HTTP call would. */
    public String call(String path, String body) {
        Entry<?> e = handlers.get(path);
        if (e == null) {
            throw new IllegalArgumentException(String.format("no handler for path[%s]", path));
        }
        return e.call(body);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code;
        String out;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            if (!handlers.containsKey(path)) {
                code = 404;
                out = String.format("no handler for path[%s]", path);
            } else {
                String r = call(path, body);
                code = 200;
                out = r == null ? "" : r;
            }
        } catch (RuntimeException e) {
            logger.warn(String.format("http call %s failed: %s", ex.getRequestURI(), e));
            code = 500;
            out = String.valueOf(e.getMessage());
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    public boolean start() {
        int port = Integer.getInteger("rest.port", 8989);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            logger.warn(String.format("cannot serve REST callbacks on 127.0.0.1:%s: %s", port, e));
            return false;
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        logger.debug(String.format("REST callbacks on http://127.0.0.1:%s", getPort()));
        return true;
    }

    @Override
    public boolean stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        return true;
    }
}
