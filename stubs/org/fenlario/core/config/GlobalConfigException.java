/* Stand-in for the server's error of an invalid global config value. */
package org.fenlario.core.config;

public class GlobalConfigException extends RuntimeException {
    public GlobalConfigException(String msg) {
        super(msg);
    }
}
