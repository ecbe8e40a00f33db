/*
 * Boots one node from a fault-tolerance fixture and drives group1 through its lifecycle. The tests
 * then check three things: the commands that the recording KVMAgent received, the database rows,
 * and the INHIBIT_FT system tag. The node, database facade and agent are static and shared, and
 * the ordered tests never reset them. Each test therefore starts from the state the previous one
 * left behind. Work that finishes after the call returns is awaited with waitFor.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.host.*;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.*;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

/** Reboot, stop, start, a start whose secondary finds no host (all through the API) and a destroy of the primary of group1, in this order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VmOpLifecycleTest {
    static Boot.Node node;
    static DatabaseFacade dbf;
    /**
     * Its calls list grows across all tests and is never cleared, so tests either take the last
     * matching call or slice the list from a size recorded beforehand.
     */
    static KVMAgent agent;

    @BeforeAll
    static void boot() {
        // Set before Boot.start so that the booting node sees them.
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        // Later tests rely on this fixture for group1, pvm1, svm1, nic1, and hosts host2 and
        // host3.
        node = Boot.start("src/test/resources/ft-group.sql");
        dbf = node.getBean(DatabaseFacade.class);
        agent = node.getBean(KVMAgent.class);
        // A Cache-type volume on pvm1; the stop test waits for it to be deleted.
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

    /**
     * Polls at most 100 times at 50 ms (about 5 s), then asserts once more so that a timeout fails
     * the test.
     */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    /**
     * Matches the exact path and the VM uuid as a quoted JSON string, so "svm1" does not match a
     * command naming only "svm10"; reduce keeps the latest match, and null means none.
     */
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
        // The entity name is concatenated into the query, so callers pass only literal names.
        return SQL.New("select count(x) from " + entity + " x", Long.class).find();
    }

    @Test
    @Order(2)
    void stopForcesThePrimaryOffWhileTheSecondaryRunsAndStopsTheSecondary() throws Exception {
        APIStopVmInstanceMsg msg = new APIStopVmInstanceMsg();
        // The API message targets the group uuid, not pvm1.
        msg.setUuid("group1");
        assertTrue(((APIEvent) node.api(msg)).isSuccess());
        assertTrue(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        // The primary is stopped with a force field while the secondary still runs.
        assertTrue(agentCmd("/vm/stop", "pvm1").contains("\"force\""));
        // Cache deletion and the secondary's stop finish after the API reply, hence the polling.
        waitFor(() -> dbf.findByUuid("cache1", VolumeVO.class) == null && state("svm1") == VmInstanceState.Stopped);
        waitFor(() -> group().getStatus() == FaultToleranceStatus.Unprotected && group().getState() == VmInstanceState.Stopped);
    }

    @Test
    @Order(3)
    void startGoesToThePrimaryWithTheColoCommandAndRestartsTheSecondaryUnderColo() throws Exception {
        APIStartVmInstanceMsg msg = new APIStartVmInstanceMsg();
        msg.setUuid("group1");
        // Only calls made after this point are compared below.
        int from = agent.calls.size();
        assertEquals("pvm1", ((APIStartVmInstanceEvent) node.api(msg)).getInventory().getUuid());
        // The exact sequence is: primary start and colo config, secondary start and colo config,
        // sync, readiness wait, and two check registrations.
        assertEquals(java.util.List.of("/vm/start", "/config/colo/primary", "/vm/start", "/config/colo/secondary", "/start/colo/sync",
                "/wait/colo/vm/ready", "/register/colo/primary/check", "/register/colo/primary/check"),
                agent.calls.subList(from, agent.calls.size()).stream().map(c -> c.path).collect(java.util.stream.Collectors.toList()));
        assertFalse(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        String cmd = agentCmd("/vm/start", "pvm1");
        // cmd is the failure message, so a mismatch prints the command.
        assertTrue(cmd.contains("\"coloPrimary\":true") && cmd.contains("\"deviceType\":\"quorum\"") && cmd.contains("primaryVmNicConfig"), cmd);
        // After the start, exactly one host-port ref and one NIC redirect-port ref exist.
        assertEquals(1, count("FaultToleranceVmInstanceGroupHostPortRefVO"));
        assertEquals(1, count("VmInstanceVmNicRedirectPortRefVO"));
        waitFor(() -> group().getStatus() == FaultToleranceStatus.Protected && group().getState() == VmInstanceState.Running);
    }

    @Test
    @Order(1)
    void rebootAlsoRebootsTheSecondaryAndLiftsInhibitFt() throws Exception {
        APIRebootVmInstanceMsg msg = new APIRebootVmInstanceMsg();
        msg.setUuid("group1");
        // The reply inventory names the primary, pvm1, even though the message names group1.
        assertEquals("pvm1", ((APIRebootVmInstanceEvent) node.api(msg)).getInventory().getUuid());
        assertNotNull(agentCmd("/vm/reboot", "pvm1"));
        assertNotNull(agentCmd("/vm/reboot", "svm1"));
        assertFalse(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        waitFor(() -> group().getStatus() == FaultToleranceStatus.Protected);
    }

    @Test
    @Order(4)
    void aFailedSecondaryStartKeepsThePrimaryStartLiftsInhibitFtAndQueuesARetry() throws Exception {
        // Stops the group again, since the start test left it running.
        APIStopVmInstanceMsg stop = new APIStopVmInstanceMsg();
        stop.setUuid("group1");
        assertTrue(((APIEvent) node.api(stop)).isSuccess());
        waitFor(() -> state("svm1") == VmInstanceState.Stopped);
        // no host but the primary's can take the secondary
        SQL.New(HostVO.class).in(HostAO_.uuid, java.util.List.of("host2", "host3")).set(HostAO_.state, HostState.Disabled).update();
        APIStartVmInstanceMsg start = new APIStartVmInstanceMsg();
        start.setUuid("group1");
        // The API still succeeds even though the secondary cannot start.
        assertTrue(((APIEvent) node.api(start)).isSuccess());
        assertEquals(VmInstanceState.Running, state("pvm1"));
        assertEquals(VmInstanceState.Stopped, state("svm1"));
        assertFalse(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        // The retry is a garbage collector row whose name derives from pvm1.
        assertTrue(Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, FaultToleranceVmGC.getGCName("pvm1")).isExists());
        // Re-enables every host, not just the two, for the destroy test; this runs only if the
        // assertions above pass.
        SQL.New(HostVO.class).set(HostAO_.state, HostState.Enabled).update();
    }

    @Test
    @Order(5)
    void directDestroyOfThePrimaryRemovesTheGroupTheSecondaryAndReleasesItsPorts() throws Exception {
        // An internal message sent over the bus and routed to the VM service by pvm1's uuid,
        // rather than an API call.
        DestroyVmInstanceMsg msg = new DestroyVmInstanceMsg();
        msg.setVmInstanceUuid("pvm1");
        CloudBus bus = node.getBean(CloudBus.class);
        bus.makeTargetServiceIdByResourceUuid(msg, VmInstanceConstant.SERVICE_ID, "pvm1");
        assertTrue(bus.call(msg).isSuccess());
        // svm1's removal happens after the reply, so the test polls for it.
        waitFor(() -> !dbf.isExist("svm1", VmInstanceVO.class));
        for (String uuid : new String[]{"group1", "pvm1", "nic1"}) {
            // uuid is the failure message, showing which row survived.
            assertFalse(dbf.isExist(uuid, VmInstanceVO.class) || dbf.isExist(uuid, VmNicVO.class), uuid);
        }
        // All three tables must be empty, so every port taken by the group has been released.
        assertEquals(0, count("FaultToleranceVmInstanceGroupHostPortRefVO") + count("VmInstanceVmNicRedirectPortRefVO") + count("HostPortVO"));
    }
}
