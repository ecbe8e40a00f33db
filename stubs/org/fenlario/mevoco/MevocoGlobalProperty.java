/* Stand-in for the server's premium global properties. */
package org.fenlario.mevoco;

import org.fenlario.core.GlobalProperty;
import org.fenlario.core.GlobalPropertyDefinition;

@GlobalPropertyDefinition
public class MevocoGlobalProperty {
    /* run with -DuiMode=mini to load the fault tolerance module */
    @GlobalProperty(name = "uiMode", defaultValue = "cloud")
    public static String UI_MODE;
}
