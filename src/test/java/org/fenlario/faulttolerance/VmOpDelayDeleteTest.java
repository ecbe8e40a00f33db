/*
 * Runs destroy, recover and expunge of group1 in that order with the VM deletion policy set to
 * Delay. Destroy has to keep the group and member rows as Destroyed and drop all port rows;
 * recovering pvm1 has to bring svm1 back as well; expunging pvm1 has to fail until the group is
 * destroyed again and then remove the group, pvm1 and nic1. Each test starts from the rows the one
 * before left, so the order annotations must stay.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.vm.*;
import org.junit.jupiter.api.*;

/** Destroy, recover and expunge of group1 under the Delay deletion policy, in this order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VmOpDelayDeleteTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        System.setProperty("vm.deletionPolicy", "Delay");
        node = Boot.start("src/test/resources/ft-group.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static boolean api(APIMessage msg) {
        return ((APIEvent) node.api(msg)).isSuccess();
    }

    static VmInstanceState state(String uuid) {
        return dbf.findByUuid(uuid, VmInstanceVO.class).getState();
    }

    /**
     * The entity name is put into the JPQL query as given, and the count of its rows is returned.
     */
    static long count(String entity) {
        return SQL.New("select count(x) from " + entity + " x", Long.class).find();
    }

    /**
     * Ports are counted as host port rows plus the group's host-port refs.
     */
    static long ports() {
        return count("HostPortVO") + count("FaultToleranceVmInstanceGroupHostPortRefVO");
    }

    static boolean destroyGroup() {
        APIDestroyVmInstanceMsg msg = new APIDestroyVmInstanceMsg();
        msg.setUuid("group1");
        return api(msg);
    }

    @Test
    @Order(1)
    void destroyKeepsTheRowsAndReleasesThePorts() {
        APIStopVmInstanceMsg stop = new APIStopVmInstanceMsg();
        stop.setUuid("group1");
        APIStartVmInstanceMsg start = new APIStartVmInstanceMsg();
        start.setUuid("group1");
        // A stop and start of the group first, so port rows exist before the destroy; && means
        // start is not sent if stop fails.
        assertTrue(api(stop) && api(start));
        assertTrue(ports() > 0);
        assertTrue(destroyGroup());
        for (String uuid : new String[]{"group1", "pvm1", "svm1"}) {
            assertEquals(VmInstanceState.Destroyed, state(uuid), uuid);
        }
        // All port rows, host ports and group refs alike, must be gone even though the VM rows are
        // kept.
        assertEquals(0, ports());
    }

    @Test
    @Order(2)
    void recoverOfThePrimaryRecoversTheSecondary() throws Exception {
        APIRecoverVmInstanceMsg msg = new APIRecoverVmInstanceMsg();
        msg.setUuid("pvm1");
        assertTrue(api(msg));
        // The primary comes back Stopped as soon as the API returns.
        assertEquals(VmInstanceState.Stopped, state("pvm1"));
        // svm1 follows later, so this polls up to 100 times 50 ms, five seconds in all.
        for (int i = 0; i < 100 && state("svm1") != VmInstanceState.Stopped; i++) {
            Thread.sleep(50);
        }
        assertEquals(VmInstanceState.Stopped, state("svm1"));
    }

    @Test
    @Order(3)
    void expungeOfThePrimaryRemovesTheGroupAndItsNics() {
        APIExpungeVmInstanceMsg msg = new APIExpungeVmInstanceMsg();
        msg.setUuid("pvm1");
        // pvm1 was recovered in the test before, so expunging it is refused; after the group is
        // destroyed again the same message succeeds.
        assertFalse(api(msg));
        assertTrue(destroyGroup());
        assertTrue(api(msg));
        assertNull(dbf.findByUuid("group1", FaultToleranceVmGroupVO.class));
        assertFalse(dbf.isExist("pvm1", VmInstanceVO.class) || dbf.isExist("nic1", VmNicVO.class));
        // svm1 is not expunged with the primary; its row stays Destroyed.
        assertEquals(VmInstanceState.Destroyed, state("svm1"));
    }
}
