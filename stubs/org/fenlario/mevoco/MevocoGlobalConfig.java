/* Stand-in for the server's premium global configs. */
package org.fenlario.mevoco;

import org.fenlario.core.config.GlobalConfig;
import org.fenlario.core.config.GlobalConfigDef;
import org.fenlario.core.config.GlobalConfigDefinition;

@GlobalConfigDefinition
public class MevocoGlobalConfig {
    public static final String CATEGORY = "mevoco";

    @GlobalConfigDef(defaultValue = "false", type = Boolean.class, description = "pause the world while taking a consistent snapshot")
    public static GlobalConfig PAUSE_THE_WORLD = new GlobalConfig(CATEGORY, "pauseTheWorld");
}
