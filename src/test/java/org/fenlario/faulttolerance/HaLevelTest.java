/*
 * Covers setting and removing the FaultTolerance HA level. Setting it on a plain VM creates a
 * group with that VM as primary and moves the VM's NIC to the group. Switching to another level,
 * or deleting the level, dissolves the group, returns the NIC and releases ports. The tests run in
 * @Order. Orders 0 and 1 use vm1. Order 2 drives vm1's group to Protected through a stop, a start
 * and a reboot, with shortened scan timings. Order 3 removes the level from the fixture's group1
 * and waits for the abandoned secondary to be cleaned up in the background.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.config.APIUpdateGlobalConfigMsg;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.*;
import org.fenlario.faulttolerance.message.CreateFaultToleranceVmMsg;
import org.fenlario.ha.*;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.vm.*;
import org.fenlario.header.volume.VolumeVO;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HaLevelTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/HaLevelTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * Builds a JPQL query over the simple entity name with field spliced into the text and value
     * bound as :v, so field must be a persistent field name of c.
     */
    static <T> List<T> rows(Class<T> c, String field, String value) {
        return SQL.New(String.format("select r from %s r where r.%s = :v", c.getSimpleName(), field), c).param("v", value).list();
    }

    static APIEvent setLevel(String vm, String level) {
        APISetVmInstanceHaLevelMsg msg = new APISetVmInstanceHaLevelMsg();
        msg.setUuid(vm);
        msg.setLevel(level);
        return (APIEvent) node.api(msg);
    }

    // the group's port ref is only written on its first start: FT off before it still dissolves the group
    @Test
    @Order(0)
    void faultToleranceOffBeforeTheGroupEverStartedDissolvesIt() {
        APIDeleteVmInstanceHaLevelMsg delete = new APIDeleteVmInstanceHaLevelMsg();
        delete.setUuid("vm1");
        // The same cycle runs twice, once switching to NeverStop and once deleting the level. Each
        // pass must leave no group and nic3 back on vm1, which also shows the first pass left vm1
        // ready to be set again.
        for (Supplier<APIEvent> off : List.<Supplier<APIEvent>>of(() -> setLevel("vm1", "NeverStop"), () -> (APIEvent) node.api(delete))) {
            assertTrue(setLevel("vm1", "FaultTolerance").isSuccess());
            assertTrue(off.get().isSuccess());
            assertTrue(rows(FaultToleranceVmGroupVO.class, "primaryVmInstanceUuid", "vm1").isEmpty());
            assertEquals("vm1", dbf.findByUuid("nic3", VmNicVO.class).getVmInstanceUuid());
        }
    }

    @Test
    @Order(1)
    void faultToleranceLevelMakesTheVmAGroupPrimary() {
        assertTrue(setLevel("vm1", "FaultTolerance").isSuccess());
        FaultToleranceVmGroupVO group = rows(FaultToleranceVmGroupVO.class, "primaryVmInstanceUuid", "vm1").get(0);
        // A new group starts Stopped, with no secondary.
        assertEquals(FaultToleranceStatus.Stopped, group.getStatus());
        assertEquals(VmInstanceState.Stopped, group.getState());
        assertNull(group.getSecondaryVmInstanceUuid());
        assertEquals(group.getUuid(), dbf.findByUuid("nic3", VmNicVO.class).getVmInstanceUuid());
        assertEquals(VmHaLevel.FaultTolerance, dbf.findByUuid("vm1", VmHaVO.class).getHaLevel());
        // the interceptor refuses the level on a secondary
        assertTrue(setLevel("svm1", "FaultTolerance").getError().getDetails().contains("ft secondary vm[uuid:svm1]"));
    }

    static APIEvent vmApi(APIMessage msg) {
        return (APIEvent) node.api(msg);
    }

    @Test
    @Order(2)
    void theScanProtectsTheGroupOnceThePrimaryRanUnderIt() throws InterruptedException {
        FaultToleranceVmGroupVO group = rows(FaultToleranceVmGroupVO.class, "primaryVmInstanceUuid", "vm1").get(0);
        // vm1 was running before the level was set: it has no COLO ports, so a create fails and leaves no secondary
        CreateFaultToleranceVmMsg cmsg = new CreateFaultToleranceVmMsg();
        cmsg.setPrimaryVmInstanceUuid("vm1");
        // The internal create is sent on the bus to the fault.tolerance service, keyed by host3.
        node.getBean(CloudBus.class).makeTargetServiceIdByResourceUuid(cmsg, "fault.tolerance", "host3");
        assertTrue(node.getBean(CloudBus.class).call(cmsg).getError().getDetails().contains("not fault tolerance vm port found"));
        // the reply may come before the rollback's transaction commits
        for (int i = 0; i < 50 && (dbf.findByUuid(group.getUuid(), FaultToleranceVmGroupVO.class).getSecondaryVmInstanceUuid() != null
                || dbf.isExist(cmsg.getSecondaryVmInstanceUuid(), VmInstanceVO.class)); i++) {
            Thread.sleep(100);
        }
        assertNull(dbf.findByUuid(group.getUuid(), FaultToleranceVmGroupVO.class).getSecondaryVmInstanceUuid());
        assertFalse(dbf.isExist(cmsg.getSecondaryVmInstanceUuid(), VmInstanceVO.class));
        // a restart under the group allocates them; the reboot lifts the stop's inhibitFT
        APIStopVmInstanceMsg stop = new APIStopVmInstanceMsg();
        stop.setUuid("vm1");
        APIStartVmInstanceMsg start = new APIStartVmInstanceMsg();
        start.setUuid("vm1");
        APIRebootVmInstanceMsg reboot = new APIRebootVmInstanceMsg();
        reboot.setUuid("vm1");
        // The && chain runs stop, start and reboot in order and stops at the first failure.
        assertTrue(vmApi(stop).isSuccess() && vmApi(start).isSuccess() && vmApi(reboot).isSuccess());
        // Same shortened retry delay and scan interval as in GcScanTest, so the scan creates the
        // secondary within the 20 s poll below.
        for (String[] c : new String[][]{{"ft.retry.delay", "1"}, {"ft.vm.scan.interval", "1"}}) {
            APIUpdateGlobalConfigMsg msg = new APIUpdateGlobalConfigMsg();
            msg.setCategory("ft");
            msg.setName(c[0]);
            msg.setValue(c[1]);
            assertTrue(vmApi(msg).isSuccess());
        }
        for (int i = 0; i < 200 && dbf.findByUuid(group.getUuid(), FaultToleranceVmGroupVO.class).getStatus() != FaultToleranceStatus.Protected; i++) {
            Thread.sleep(100);
        }
        assertEquals(FaultToleranceStatus.Protected, dbf.findByUuid(group.getUuid(), FaultToleranceVmGroupVO.class).getStatus());
    }

    @Test
    @Order(3)
    void deletingTheLevelDissolvesTheGroup() throws InterruptedException {
        APIDeleteVmInstanceHaLevelMsg msg = new APIDeleteVmInstanceHaLevelMsg();
        // The level is deleted through the group uuid, not the primary's.
        msg.setUuid("group1");
        assertTrue(((APIEvent) node.api(msg)).isSuccess());
        assertNull(dbf.findByUuid("group1", FaultToleranceVmGroupVO.class));
        assertNull(dbf.findByUuid("pvm1", VmHaVO.class));
        assertEquals("pvm1", dbf.findByUuid("nic1", VmNicVO.class).getVmInstanceUuid());
        assertTrue(rows(FaultToleranceVmInstanceGroupHostPortRefVO.class, "vmInstanceUuid", "group1").isEmpty());
        assertTrue(rows(VmInstanceVmNicRedirectPortRefVO.class, "vmInstanceUuid", "group1").isEmpty());
        // every port but the reserved migration port (805) is released
        assertEquals(List.of(805L), SQL.New("select p.id from HostPortVO p where p.id between 801 and 809", Long.class).list());
        // The secondary is tagged as abandoned here, and its cleanup finishes later, so the test
        // polls for up to 10 s.
        assertTrue(FaultToleranceSystemTags.FT_ABANDONED_SECONDARY_VM.hasTag("svm1"));
        for (int i = 0; i < 100 && !cleaned(); i++) {
            Thread.sleep(100);
        }
        assertTrue(cleaned());
    }

    // the cache volume is deleted and the secondary destroyed in the background
    static boolean cleaned() {
        VmInstanceVO svm = dbf.findByUuid("svm1", VmInstanceVO.class);
        return dbf.findByUuid("cache1", VolumeVO.class) == null && (svm == null || svm.getState() == VmInstanceState.Destroyed);
    }
}
