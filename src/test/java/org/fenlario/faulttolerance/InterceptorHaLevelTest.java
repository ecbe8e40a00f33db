package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.config.APIUpdateGlobalConfigMsg;
import org.fenlario.ha.*;
import org.fenlario.header.message.APIEvent;
import org.junit.jupiter.api.*;

class InterceptorHaLevelTest {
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

    static void config(String name, String value) {
        APIUpdateGlobalConfigMsg msg = new APIUpdateGlobalConfigMsg();
        msg.setCategory("ft");
        msg.setName(name);
        msg.setValue(value);
        assertTrue(((APIEvent) node.api(msg)).isSuccess());
    }

    static APIEvent level(String vm, String level) {
        APISetVmInstanceHaLevelMsg msg = new APISetVmInstanceHaLevelMsg();
        msg.setUuid(vm);
        msg.setLevel(level);
        return (APIEvent) node.api(msg);
    }

    @Test
    void ftLevelNeedsFtAndItsNetworkAndGoesFromTheGroupToThePrimary() {
        assertEquals("Ft network is not set", level("group1", "FaultTolerance").getError().getDetails());
        config("fault.tolerance.network.cidr", "127.0.0.0/24");
        config("enable", "false");
        assertEquals("Can not set vm level to FaultTolerance, please enable ft in GlobalConfig", level("group1", "FaultTolerance").getError().getDetails());
        config("enable", "true");
        assertEquals("current operation is not supported on ft secondary vm[uuid:svm1]", level("svm1", "FaultTolerance").getError().getDetails());
        assertEquals("pvm1", ((APISetVmInstanceHaLevelEvent) level("group1", "FaultTolerance")).getUuid());
        APIDeleteVmInstanceHaLevelMsg delete = new APIDeleteVmInstanceHaLevelMsg();
        delete.setUuid("svm1");
        assertEquals("current operation is not supported on ft secondary vm[uuid:svm1]", ((APIEvent) node.api(delete)).getError().getDetails());
        delete.setUuid("group1");
        node.api(delete);
        assertEquals("pvm1", delete.getUuid());
    }
}
