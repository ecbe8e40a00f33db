/*
 * Start-up switch, default false, that lets the upgrade extension overwrite the FT network CIDR in
 * mini mode.
 */
package org.fenlario.faulttolerance;

import org.fenlario.core.GlobalProperty;
import org.fenlario.core.GlobalPropertyDefinition;

@GlobalPropertyDefinition
public class FaultToleranceGlobalProperty {
    @GlobalProperty(name = "ft.upgradeFaultToleranceGlobalConfig", defaultValue = "false")
    public static boolean upgradeFaultToleranceGlobalConfig;
}
