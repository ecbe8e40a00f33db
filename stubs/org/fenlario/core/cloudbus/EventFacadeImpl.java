/* Stand-in for the server's EventFacade: fire() hands the data to the callbacks whose path pattern matches, in process. */
package org.fenlario.core.cloudbus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;

public class EventFacadeImpl implements EventFacade {
    private static final CLogger logger = Utils.getLogger(EventFacadeImpl.class);

    private static class Sub {
        final String path;
        final EventCallback cb;

        Sub(String path, EventCallback cb) {
            this.path = path;
            this.cb = cb;
        }
    }

    private final List<Sub> subs = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "event");
        t.setDaemon(true);
        return t;
    });

    public void stop() {
        pool.shutdownNow();
    }

    @Override
    public void on(String path, EventCallback cb) {
        subs.add(new Sub(path, cb));
    }

    @Override
    public void onLocal(String path, EventCallback cb) {
        on(path, cb);
    }

    /** Path patterns may hold {token} segments; returns the tokens, or null if path does not match. */
    static Map<String, String> match(String pattern, String path) {
        String[] p = pattern.split("/");
        String[] a = path.split("/");
        if (p.length != a.length) {
            return null;
        }
        Map<String, String> tokens = new HashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{") && p[i].endsWith("}")) {
                tokens.put(p[i].substring(1, p[i].length() - 1), a[i]);
            } else if (!p[i].equals(a[i])) {
                return null;
            }
        }
        return tokens;
    }

    @Override
    public void fire(String path, Object data) {
        if (logger.isDebugEnabled()) {
            String json;
            try {
                json = new com.google.gson.Gson().toJson(data);
            } catch (RuntimeException e) {
                json = String.valueOf(data);
            }
            logger.debug(String.format("event %s: %s", path, json));
        }
        for (Sub s : subs) {
            Map<String, String> tokens = match(s.path, path);
            if (tokens == null) {
                continue;
            }
            pool.execute(() -> {
                try {
                    s.cb.call(tokens, data);
                } catch (Throwable t) {
                    logger.warn(String.format("event callback on %s threw %s", path, t));
                }
            });
        }
    }
}
