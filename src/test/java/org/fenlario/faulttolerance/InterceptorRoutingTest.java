package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.console.*;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.*;
import org.fenlario.header.vm.*;
import org.fenlario.header.vm.cdrom.*;
import org.fenlario.header.volume.*;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InterceptorRoutingTest {
    static final String NS = "current operation is not supported on ";
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/InterceptorRoutingTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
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

    static void volume(String uuid, String vm, long size) {
        VolumeVO vo = dbf.findByUuid(uuid, VolumeVO.class);
        vo.setVmInstanceUuid(vm);
        vo.setSize(size);
        vo.setDeviceId(vm == null ? 0 : 1);
        dbf.update(vo);
    }

    static APIStartVmInstanceMsg start(String vm) {
        APIStartVmInstanceMsg msg = new APIStartVmInstanceMsg();
        msg.setUuid(vm);
        return msg;
    }

    @Test
    @Order(1)
    void startChecksTheMembersVolumesThenGoesToThePrimary() {
        assertEquals(NS + "ft secondary vm[uuid:svm1]", refusal(start("svm1")));
        assertTrue(refusal(start("group1")).contains("volume number not matches"));
        volume("data2", "svm1", 2147483648L);
        assertTrue(refusal(start("pvm1")).startsWith("volume with index: 1, of pvm[uuid:pvm1] and svm[uuid:svm1] have different"));
        volume("data2", "svm1", 1073741824L);
        assertTrue(refusal(start("group1")).contains("cache volume have different size"));
        volume("cache2", null, 1073741824L);
        assertEquals("pvm1", ((APIStartVmInstanceEvent) node.api(start("group1"))).getInventory().getUuid());
        assertEquals("vm1", ((APIStartVmInstanceEvent) node.api(start("vm1"))).getInventory().getUuid());
    }

    @Test
    @Order(2)
    void groupAddressedApisGoToTheGroupOrThePrimary() {
        APICreateVmCdRomMsg cd = new APICreateVmCdRomMsg();
        cd.setName("cd");
        cd.setVmInstanceUuid("svm1");
        assertEquals(NS + "secondary vm[uuid:svm1]", refusal(cd));
        cd.setVmInstanceUuid("pvm1");
        assertNull(refusal(cd));
        assertEquals("group1", cd.getVmInstanceUuid());
        APISetVmQgaMsg qga = new APISetVmQgaMsg();
        qga.setUuid("pvm1");
        assertEquals("group1", ((APISetVmQgaEvent) node.api(qga)).getInventory().getUuid());
        APIGetVmInstanceFirstBootDeviceMsg boot = new APIGetVmInstanceFirstBootDeviceMsg();
        boot.setUuid("group1");
        assertNull(refusal(boot));
        assertEquals("pvm1", boot.getUuid());
        APIResizeRootVolumeMsg resize = new APIResizeRootVolumeMsg();
        resize.setUuid("root1");
        resize.setVmInstanceUuid("pvm1");
        resize.setSize(21474836480L);
        assertNull(refusal(resize));
        assertEquals("group1", resize.getVmInstanceUuid());
        assertEquals(21474836480L, dbf.findByUuid("root2", VolumeVO.class).getSize());
        // given the volume alone, the resize takes the volume's VM, then goes to the group
        resize = new APIResizeRootVolumeMsg();
        resize.setUuid("root1");
        resize.setSize(32212254720L);
        assertNull(refusal(resize));
        assertEquals("group1", resize.getVmInstanceUuid());
        assertEquals(32212254720L, dbf.findByUuid("root2", VolumeVO.class).getSize());
        // a volume of no VM passes the FT interceptor as it is
        resize = new APIResizeRootVolumeMsg();
        resize.setUuid("cache2");
        assertFalse(String.valueOf(refusal(resize)).contains("NullPointerException"));
        assertNull(resize.getVmInstanceUuid());
        APIRequestConsoleAccessMsg console = new APIRequestConsoleAccessMsg();
        console.setVmInstanceUuid("group1");
        ConsoleInventory inv = ((APIRequestConsoleAccessEvent) node.api(console)).getInventory();
        assertEquals("pvm1", inv.getVmInstanceUuid());
        assertEquals("127.0.0.11", inv.getHostname());
    }
}
