package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.*;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

/** Stop, start, reboot and destroy of the protected group1 through the API, in this order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VmOpLifecycleTest {
    static Boot.Node node;
    static DatabaseFacade dbf;
    static KVMAgent agent;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/ft-group.sql");
        dbf = node.getBean(DatabaseFacade.class);
        agent = node.getBean(KVMAgent.class);
        VolumeVO cache = new VolumeVO();
        cache.setUuid("cache1");
        cache.setName("cache1");
        cache.setVmInstanceUuid("pvm1");
        cache.setType(VolumeType.Cache);
        dbf.persist(cache);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    static String agentCmd(String path, String vm) {
        return agent.calls.stream().filter(c -> c.path.equals(path) && c.command.contains("\"" + vm + "\""))
                .map(c -> c.command).reduce((a, b) -> b).orElse(null);
    }

    static FaultToleranceVmGroupVO group() {
        return dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
    }

    static VmInstanceState state(String uuid) {
        return dbf.findByUuid(uuid, VmInstanceVO.class).getState();
    }

    static long count(String entity) {
        return SQL.New("select count(x) from " + entity + " x", Long.class).find();
    }

    @Test
    @Order(1)
    void stopForcesThePrimaryOffWhileTheSecondaryRuns() throws Exception {
        APIStopVmInstanceMsg msg = new APIStopVmInstanceMsg();
        msg.setUuid("group1");
        assertTrue(((APIEvent) node.api(msg)).isSuccess());
        assertTrue(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        assertTrue(agentCmd("/vm/stop", "pvm1").contains("\"force\""));
        assertEquals(VmInstanceState.Running, state("svm1"));
        waitFor(() -> dbf.findByUuid("cache1", VolumeVO.class) == null);
        waitFor(() -> group().getStatus() == FaultToleranceStatus.Unprotected && group().getState() == VmInstanceState.Stopped);
    }

    @Test
    @Order(2)
    void startGoesToThePrimaryWithTheColoCommand() throws Exception {
        APIStartVmInstanceMsg msg = new APIStartVmInstanceMsg();
        msg.setUuid("group1");
        assertEquals("pvm1", ((APIStartVmInstanceEvent) node.api(msg)).getInventory().getUuid());
        String cmd = agentCmd("/vm/start", "pvm1");
        assertTrue(cmd.contains("\"coloPrimary\":true") && cmd.contains("\"deviceType\":\"quorum\"") && cmd.contains("primaryVmNicConfig"), cmd);
        assertEquals(1, count("FaultToleranceVmInstanceGroupHostPortRefVO"));
        assertEquals(1, count("VmInstanceVmNicRedirectPortRefVO"));
        waitFor(() -> group().getStatus() == FaultToleranceStatus.Protected && group().getState() == VmInstanceState.Running);
    }

    @Test
    @Order(3)
    void rebootAlsoRebootsTheSecondaryAndLiftsInhibitFt() throws Exception {
        APIRebootVmInstanceMsg msg = new APIRebootVmInstanceMsg();
        msg.setUuid("group1");
        assertEquals("pvm1", ((APIRebootVmInstanceEvent) node.api(msg)).getInventory().getUuid());
        assertNotNull(agentCmd("/vm/reboot", "pvm1"));
        assertNotNull(agentCmd("/vm/reboot", "svm1"));
        assertFalse(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        waitFor(() -> group().getStatus() == FaultToleranceStatus.Protected);
    }

    @Test
    @Order(4)
    void directDestroyOfThePrimaryRemovesTheGroupAndReleasesItsPorts() {
        APIDestroyVmInstanceMsg msg = new APIDestroyVmInstanceMsg();
        msg.setUuid("pvm1");
        assertTrue(((APIEvent) node.api(msg)).isSuccess());
        for (String uuid : new String[]{"group1", "pvm1", "svm1", "nic1"}) {
            assertFalse(dbf.isExist(uuid, VmInstanceVO.class) || dbf.isExist(uuid, VmNicVO.class), uuid);
        }
        assertEquals(0, count("FaultToleranceVmInstanceGroupHostPortRefVO") + count("VmInstanceVmNicRedirectPortRefVO") + count("HostPortVO"));
    }
}
