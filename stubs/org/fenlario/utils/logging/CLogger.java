/* Stand-in for the server's CLogger: logs to stderr (debug only with -Dft.debug=true). */
package org.fenlario.utils.logging;

import java.time.LocalDateTime;

public class CLogger {
    private final String name;

    public CLogger(String name) {
        this.name = name;
    }

    public boolean isDebugEnabled() {
        return Boolean.getBoolean("ft.debug");
    }

    private void log(String level, String msg, Throwable t) {
        synchronized (System.err) {
            System.err.printf("%s %-5s [%s] (%s) %s%n", LocalDateTime.now(), level, Thread.currentThread().getName(), name, msg);
            if (t != null) {
                t.printStackTrace(System.err);
            }
        }
    }

    public void debug(String msg) {
        if (isDebugEnabled()) {
            log("DEBUG", msg, null);
        }
    }

    public void warn(String msg) {
        log("WARN", msg, null);
    }

    public void warn(String msg, Throwable t) {
        log("WARN", msg, t);
    }

    public void error(String msg) {
        log("ERROR", msg, null);
    }
}
