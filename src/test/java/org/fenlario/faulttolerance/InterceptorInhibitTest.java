package org.fenlario.faulttolerance;

import static org.fenlario.faulttolerance.FaultToleranceSystemTags.INHIBIT_FT;
import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.*;
import org.junit.jupiter.api.*;

class InterceptorInhibitTest {
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql");
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    @Test
    void manualStopRebootDestroyInhibitFtOnTheGroupAndPickTheirTarget() {
        APIStopVmInstanceMsg stop = new APIStopVmInstanceMsg();
        stop.setUuid("svm1");
        assertEquals("current operation is not supported on ft secondary vm[uuid:svm1]", ((APIEvent) node.api(stop)).getError().getDetails());
        stop.setUuid("vm1");
        assertEquals("vm1", ((APIStopVmInstanceEvent) node.api(stop)).getInventory().getUuid());
        assertFalse(INHIBIT_FT.hasTag("vm1"));
        APIRebootVmInstanceMsg reboot = new APIRebootVmInstanceMsg();
        reboot.setUuid("group1");
        assertEquals("pvm1", ((APIRebootVmInstanceEvent) node.api(reboot)).getInventory().getUuid());
        stop.setUuid("group1");
        assertEquals("group1", ((APIStopVmInstanceEvent) node.api(stop)).getInventory().getUuid());
        assertTrue(INHIBIT_FT.hasTag("group1"));
        APIDestroyVmInstanceMsg destroy = new APIDestroyVmInstanceMsg();
        destroy.setUuid("pvm1");
        assertTrue(((APIEvent) node.api(destroy)).isSuccess());
        assertEquals("group1", destroy.getUuid());
        VmInstanceVO group = node.getBean(DatabaseFacade.class).findByUuid("group1", VmInstanceVO.class);
        assertTrue(group == null || group.getState() == VmInstanceState.Destroyed);
    }
}
