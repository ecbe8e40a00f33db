/* Stand-in for the server's Utils: logger factory. */
package org.fenlario.utils;

import org.fenlario.utils.logging.CLogger;

public class Utils {
    public static CLogger getLogger(Class<?> clz) {
        return new CLogger(clz.getSimpleName());
    }
}
