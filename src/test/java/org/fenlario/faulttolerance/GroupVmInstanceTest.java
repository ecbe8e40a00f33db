/*
 * Sends VM start and CD-ROM messages, and a destroy, all addressed to the group uuid, and checks
 * their effect on the group's primary and secondary VMs. The tests run in method-name order (a, b,
 * c): start, then CD-ROM create and delete, then destroy, which removes the group and so must be
 * last. Results are read from rows through dbf and SQL and from the calls recorded by KVMAgent.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.header.message.Message;
import org.fenlario.header.vm.*;
import org.fenlario.header.vm.cdrom.*;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

/** Messages for the group uuid reach FaultToleranceGroupVmInstanceBase through the vmInstance service. */
@TestMethodOrder(MethodOrderer.MethodName.class) // c_destroy, last, removes the group
class GroupVmInstanceTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/ft-group.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * Returns null once the row is gone, so the destroy test can assert that rows were expunged.
     */
    static VmInstanceState state(String uuid) {
        VmInstanceVO vo = dbf.findByUuid(uuid, VmInstanceVO.class);
        return vo == null ? null : vo.getState();
    }

    /**
     * Rows are ordered by VM uuid, so pvm1 comes before svm1, and the primary's CD-ROM is always
     * at index 0.
     */
    static List<Object[]> cdRoms() {
        return SQL.New("select cd.vmInstanceUuid, cd.deviceId from VmCdRomVO cd order by cd.vmInstanceUuid", Object[].class).list();
    }

    // StartVmInstanceMsg is internal: sent on the bus as the server's own callers do
    @Test
    void a_startStartsThePrimaryAndAnswersTheGroupInventory() {
        // The group and primary rows are set Stopped directly, so the start has a stopped VM to
        // act on.
        SQL.New(VmInstanceVO.class).in(org.fenlario.header.vo.ResourceVO_.uuid, List.of("group1", "pvm1")).set(VmInstanceAO_.state, VmInstanceState.Stopped).update();
        StartVmInstanceMsg msg = new StartVmInstanceMsg();
        msg.setVmInstanceUuid("group1");
        CloudBus bus = node.getBean(CloudBus.class);
        bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, "group1");
        StartVmInstanceReply reply = bus.call(msg).castReply();
        assertTrue(reply.isSuccess(), String.valueOf(reply.getError()));
        // The reply carries the group's inventory, while the agent call carries the primary pvm1.
        assertEquals("group1", reply.getInventory().getUuid());
        assertEquals("Running", reply.getInventory().getState());
        assertEquals(VmInstanceState.Running, state("group1"));
        assertEquals(VmInstanceState.Running, state("pvm1"));
        assertTrue(node.getBean(KVMAgent.class).calls.stream().anyMatch(c -> c.path.equals("/vm/start") && c.command.contains("pvm1")));
    }

    @Test
    void b_cdRomIsCreatedAndDeletedOnPrimaryAndSecondary() {
        APICreateVmCdRomMsg cmsg = new APICreateVmCdRomMsg();
        cmsg.setVmInstanceUuid("group1");
        cmsg.setName("cd1");
        APICreateVmCdRomEvent cevt = (APICreateVmCdRomEvent) node.api(cmsg);
        assertTrue(cevt.isSuccess(), String.valueOf(cevt.getError()));
        // The event reports the primary as the CD-ROM's VM, although the request named the group.
        assertEquals("pvm1", cevt.getInventory().getVmInstanceUuid());
        List<Object[]> cds = cdRoms();
        assertEquals(2, cds.size());
        assertEquals("pvm1", cds.get(0)[0]);
        assertEquals("svm1", cds.get(1)[0]);
        // The primary's and the secondary's copies share one deviceId.
        assertEquals(cds.get(0)[1], cds.get(1)[1]);

        APIDeleteVmCdRomMsg dmsg = new APIDeleteVmCdRomMsg();
        dmsg.setUuid(cevt.getInventory().getUuid());
        // The delete names pvm1 rather than the group, yet both copies are removed.
        dmsg.setVmInstanceUuid("pvm1");
        Message devt = node.api(dmsg);
        assertTrue(((APIDeleteVmCdRomEvent) devt).isSuccess());
        assertTrue(cdRoms().isEmpty());
    }

    @Test
    void c_destroyDeletesSecondaryPrimaryAndGroup() {
        APIDestroyVmInstanceMsg msg = new APIDestroyVmInstanceMsg();
        msg.setUuid("group1");
        Message evt = node.api(msg);
        assertInstanceOf(APIDestroyVmInstanceEvent.class, evt);
        assertTrue(((APIDestroyVmInstanceEvent) evt).isSuccess());
        // default policy Direct: all three rows are expunged, the group's NIC with them
        assertNull(state("svm1"));
        assertNull(state("pvm1"));
        assertNull(state("group1"));
        assertFalse(dbf.isExist("nic1", VmNicVO.class));
        // vm1 is outside the group and must still be running.
        assertEquals(VmInstanceState.Running, state("vm1"));
    }
}
