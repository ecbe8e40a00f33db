/* Stand-in for the server's banned-module list: Boot skips Spring XMLs declaring beans under these package prefixes. */
package org.fenlario.core.componentloader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BannedModule {
    public static final Set<String> bannedModules = ConcurrentHashMap.newKeySet();

    public static boolean isBanned(String className) {
        return className != null && bannedModules.stream().anyMatch(className::startsWith);
    }
}
