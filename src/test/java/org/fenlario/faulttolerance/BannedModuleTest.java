/*
 * Boots a node in cloud UI mode and checks that the module is listed as banned, that no
 * FaultToleranceManagerImpl bean exists, and that the plug-in's API is refused.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.componentloader.BannedModule;
import org.fenlario.faulttolerance.api.APIQueryFaultToleranceVmMsg;
import org.fenlario.header.message.MessageReply;
import org.junit.jupiter.api.Test;

/** Outside the mini UI mode the plug-in bans its own module and the node starts without it. */
class BannedModuleTest {
    @Test
    void pluginIsNotLoadedOutsideMiniMode() {
        System.setProperty("uiMode", "cloud");
        System.setProperty("rest.port", "0");
        // null loads no SQL fixture files.
        Boot.Node node = Boot.start(null);
        try {
            assertTrue(BannedModule.bannedModules.contains("org.fenlario.faulttolerance"));
            assertTrue(node.getContext().getBeansOfType(FaultToleranceManagerImpl.class).isEmpty());
            // its query is refused like its other API messages
            MessageReply reply = (MessageReply) node.api(new APIQueryFaultToleranceVmMsg());
            assertTrue(reply.getError().getDetails().contains("fault.tolerance"));
        } finally {
            // Stops the node even when an assertion fails. The uiMode property stays set in this
            // JVM for later tests.
            node.stop();
        }
    }
}
