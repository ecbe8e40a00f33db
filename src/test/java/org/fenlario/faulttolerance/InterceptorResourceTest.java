package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.host.*;
import org.fenlario.header.image.*;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.network.l3.*;
import org.fenlario.header.vm.*;
import org.junit.jupiter.api.*;

class InterceptorResourceTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/InterceptorResourceTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static String refusal(APIMessage msg) {
        APIEvent evt = (APIEvent) node.api(msg);
        return evt.isSuccess() ? null : evt.getError().getDetails();
    }

    @Test
    void imagesAndL3NetworksOfFtGroupsCanNotBeDeleted() {
        APIDeleteImageMsg image = new APIDeleteImageMsg();
        image.setUuid("image1");
        assertEquals("image[uuid:image1] is still used by fault tolerance vm[uuid:group1]", refusal(image));
        image.setUuid("image2");
        assertNull(refusal(image));
        assertFalse(dbf.isExist("image2", ImageVO.class));
        APIDeleteL3NetworkMsg l3 = new APIDeleteL3NetworkMsg();
        l3.setUuid("l3");
        assertTrue(refusal(l3).startsWith("could not delete l3 network[uuid:l3]. Fault tolerance vm[group1] in states[Paused, Running] still using it."));
        l3.setUuid("l3b");
        assertNull(refusal(l3));
        assertFalse(dbf.isExist("l3b", L3NetworkVO.class));
    }

    @Test
    void hostsOfRecoveringGroupsCanNotBeMaintainedAndMaintenanceLeavesGroupRows() {
        FaultToleranceVmGroupVO group = dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
        group.setStatus(FaultToleranceStatus.SecondaryVmStarting);
        dbf.update(group);
        APIChangeHostStateMsg msg = new APIChangeHostStateMsg();
        msg.setStateEvent("maintain");
        msg.setUuid("host2");
        assertEquals("Can not maintain host, because ft vms[group1] are under recovering", refusal(msg));
        msg.setUuid("host3");
        assertEquals("Maintenance", ((APIChangeHostStateEvent) node.api(msg)).getInventory().getState());
        assertEquals(VmInstanceState.Stopped, dbf.findByUuid("vm1", VmInstanceVO.class).getState());
        List<String> vms = new ArrayList<>(Arrays.asList("group1", "pvm1"));
        node.getBean(PluginRegistry.class).getExtensionList(HostMaintenanceExtensionPoint.class).forEach(e -> e.beforeCheckMaintenancePolicy(vms));
        assertEquals(Arrays.asList("pvm1"), vms);
    }
}
