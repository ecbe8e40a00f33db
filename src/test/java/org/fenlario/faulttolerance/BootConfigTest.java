/*
 * Boots one mini-mode node for the whole class and checks, through the global config API, what the
 * plug-in sets at start: the kvm cpu mode, the ft cidr, its RBAC entries, the ft defaults and the
 * lower bound of two intervals. Both tests share this node, so changes made in one stay visible in
 * the other.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.config.*;
import org.fenlario.header.identity.rbac.RBACDescription;
import org.fenlario.header.message.Message;
import org.junit.jupiter.api.*;

class BootConfigTest {
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        // Makes the upgrade extension rewrite the ft cidr during this boot.
        System.setProperty("ft.upgradeFaultToleranceGlobalConfig", "true");
        node = Boot.start(null);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * Returns the category's values keyed by category-prefixed name. For example,
     * update("fault.tolerance.network.cidr", ...) in category ft reads back as
     * ft.fault.tolerance.network.cidr.
     */
    static Map<String, String> configs(String category) {
        APIGetGlobalConfigMsg msg = new APIGetGlobalConfigMsg();
        msg.setCategory(category);
        return ((APIGetGlobalConfigReply) node.api(msg)).getValues();
    }

    static Message update(String name, String value) {
        APIUpdateGlobalConfigMsg msg = new APIUpdateGlobalConfigMsg();
        msg.setCategory("ft");
        msg.setName(name);
        msg.setValue(value);
        return node.api(msg);
    }

    @Test
    void bootForcesNestedVirtualizationAndUpgradesTheFtCidrOnlyWhenAskedAndLoadsRbac() {
        assertEquals("host-passthrough", configs("kvm").get("kvm.vm.cpuMode"));
        assertEquals("169.254.66.0/24", configs("ft").get("ft.fault.tolerance.network.cidr"));
        // Clears the static flag before start runs again, so the cidr set next must survive that
        // second start unchanged.
        FaultToleranceGlobalProperty.upgradeFaultToleranceGlobalConfig = false;
        update("fault.tolerance.network.cidr", "10.0.0.0/24");
        node.getBean(FaultToleranceGlobalConfigUpgradeExtension.class).start();
        assertEquals("10.0.0.0/24", configs("ft").get("ft.fault.tolerance.network.cidr"));
        assertTrue(RBACDescription.PERMISSIONS.contains("ft"));
        assertEquals(Set.of("ft"), RBACDescription.ROLE_PERMISSIONS.get("vm"));
    }

    @Test
    void ftConfigsHaveDefaultsAndRefuseZeroIntervals() {
        Map<String, String> c = configs("ft");
        // Keys read ft.ft. because these names themselves begin with ft., for example the name
        // ft.retry.times in category ft.
        assertEquals("true 20000 5 300 60 60 120", String.join(" ", c.get("ft.enable"), c.get("ft.checkpoint.delay"),
                c.get("ft.ft.retry.times"), c.get("ft.ft.max.retry.interval"), c.get("ft.ft.retry.delay"),
                c.get("ft.ft.vm.scan.interval"), c.get("ft.ft.secondary.vm.read.interval")));
        for (String name : new String[]{"ft.vm.scan.interval", "ft.secondary.vm.read.interval"}) {
            // Both intervals refuse 0 with an out-of-range error and accept 1.
            APIUpdateGlobalConfigEvent e = (APIUpdateGlobalConfigEvent) update(name, "0");
            assertFalse(e.isSuccess());
            assertTrue(e.getError().getDetails().contains("out of range"), e.getError().toString());
            assertEquals("1", ((APIUpdateGlobalConfigEvent) update(name, "1")).getValue());
        }
        // Reads back the value the loop set, to show the update was stored.
        assertEquals("1", configs("ft").get("ft.ft.vm.scan.interval"));
    }
}
