package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.network.l3.APIDeleteL3NetworkEvent;
import org.fenlario.header.network.l3.APIDeleteL3NetworkMsg;
import org.fenlario.header.network.l3.L3NetworkVO;
import org.fenlario.header.vm.VmInstanceVO;
import org.fenlario.header.vm.VmNicVO;
import org.junit.jupiter.api.*;

/** Deleting an L3 network cascades, through FaultToleranceVmCascadeExtension, to the FT group VM with a NIC on it. */
class CascadeL3DeletionTest {
    static Boot.Node node;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/CascadeL3DeletionTest.sql");
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    @Test
    void deletingTheL3DeletesTheStoppedGroupVmOnIt() {
        APIDeleteL3NetworkMsg msg = new APIDeleteL3NetworkMsg();
        msg.setUuid("l3");
        APIEvent evt = (APIEvent) node.api(msg);
        assertInstanceOf(APIDeleteL3NetworkEvent.class, evt);
        assertTrue(evt.isSuccess(), String.valueOf(evt.getError()));
        DatabaseFacade dbf = node.getBean(DatabaseFacade.class);
        assertFalse(dbf.isExist("l3", L3NetworkVO.class));
        // the group VM went through its deletion (policy Direct: expunged with its NIC)
        assertFalse(dbf.isExist("group1", VmInstanceVO.class));
        assertFalse(dbf.isExist("nic1", VmNicVO.class));
    }
}
