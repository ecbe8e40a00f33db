package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.fenlario.core.boot.Boot;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.*;
import org.fenlario.header.vm.*;
import org.fenlario.header.volume.*;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InterceptorRefusalTest {
    static final String NS = "current operation is not supported on ";
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/InterceptorRefusalTest.sql");
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static String refusal(APIMessage msg) {
        return error(node.api(msg));
    }

    static String error(Message m) {
        ErrorCode e = m instanceof APIEvent ? ((APIEvent) m).getError() : ((MessageReply) m).getError();
        return e == null ? null : e.getDetails();
    }

    static String vmOf(Message evt) {
        assertNull(error(evt));
        return ((APIVmInstanceEvent) evt).getInventory().getUuid();
    }

    @Test
    @Order(1)
    void ftMembersRefuseBootOrderDataVolumesMigrationAndSecondaryApis() {
        APISetVmBootOrderMsg order = new APISetVmBootOrderMsg();
        order.setBootOrder(Collections.singletonList("CdRom"));
        for (String role : new String[]{"group", "primary", "secondary"}) {
            order.setUuid(role.equals("group") ? "group1" : role.charAt(0) + "vm1");
            assertEquals(NS + "ft " + role + " vm[uuid:" + order.getUuid() + "]", refusal(order));
        }
        order.setUuid("vm1");
        assertEquals("vm1", vmOf(node.api(order)));
        APIAttachDataVolumeToVmMsg attach = new APIAttachDataVolumeToVmMsg();
        attach.setVolumeUuid("data3");
        attach.setVmInstanceUuid("pvm1");
        assertEquals(NS + "ft primary vm[uuid:pvm1]", refusal(attach));
        attach.setVmInstanceUuid("vm1");
        assertEquals("vm1", ((APIAttachDataVolumeToVmEvent) node.api(attach)).getInventory().getVmInstanceUuid());
        APIMigrateVmMsg migrate = new APIMigrateVmMsg();
        migrate.setVmInstanceUuid("svm1");
        assertEquals("can not migrate FT secondary vm", refusal(migrate));
        migrate.setVmInstanceUuid("vm1");
        migrate.setHostUuid("host2");
        assertEquals("host2", ((APIVmInstanceEvent) node.api(migrate)).getInventory().getHostUuid());
        APIRecoverVmInstanceMsg recover = new APIRecoverVmInstanceMsg();
        recover.setUuid("svm1");
        assertEquals(NS + "secondary vm[uuid:svm1]", refusal(recover));
    }

    @Test
    @Order(2)
    void nicAndConfigChangesWaitForStoppedVms() {
        APIUpdateVmInstanceMsg update = new APIUpdateVmInstanceMsg();
        update.setUuid("pvm1");
        update.setCpuNum(4);
        assertEquals("can not update ft vm[uuid:pvm1] cpu number, need to stop both of the vms", refusal(update));
        APIAttachL3NetworkToVmMsg l3 = new APIAttachL3NetworkToVmMsg();
        l3.setL3NetworkUuid("l3");
        l3.setVmInstanceUuid("pvm1");
        assertEquals(NS + "secondary vm[uuid:pvm1]", refusal(l3));
        l3.setVmInstanceUuid("group1");
        assertTrue(refusal(l3).endsWith("ft vm[uuid:group1, state:Running] is not stopped"));
        APIStopVmInstanceMsg stop = new APIStopVmInstanceMsg();
        stop.setUuid("group1");
        assertNull(refusal(stop));
        VmInstanceInventory inv = ((APIVmInstanceEvent) node.api(l3)).getInventory();
        assertEquals("group1", inv.getUuid());
        assertEquals(2, inv.getVmNics().size());
        update.setCpuNum(2);
        assertEquals("pvm1", vmOf(node.api(update)));
    }
}
