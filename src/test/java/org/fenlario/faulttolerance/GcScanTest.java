/*
 * Checks the scan that queues a garbage-collector job for each fault tolerance group lacking a
 * running secondary, and what those jobs do when they run. The tests run in @Order. Order 1 runs
 * the scan by hand and deletes the jobs it made. Order 2 shortens the retry delay and the scan
 * interval so the scheduled scan re-creates the jobs and they finish within the poll. Order 3
 * submits jobs that must end without acting. Order 4 lifts gC's inhibit tag and follows a job
 * through a failed attempt and a retry. Failures are observed through FAILED_RECOVER_FT events.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.EventCallback;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.config.APIUpdateGlobalConfigMsg;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.gc.GCStatus;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.entity.FaultToleranceVmInstanceGroupHostPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO;
import org.fenlario.faulttolerance.entity.VmInstanceVmNicRedirectPortRefVO_;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostPortVO_;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.VmInstanceInventory;
import org.fenlario.header.vm.VmInstanceState;
import org.fenlario.header.vm.VmInstanceVO;
import org.junit.jupiter.api.*;

/**
 * The tests rely on each other's effects: the config set in order 2 and the jobs and tags left by
 * orders 2 and 3 are still in place for order 4.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GcScanTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/GcScanTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static List<GarbageCollectorVO> jobs() {
        return Q.New(GarbageCollectorVO.class).list();
    }

    static FaultToleranceVmGroupVO group(String uuid) {
        return dbf.findByUuid(uuid, FaultToleranceVmGroupVO.class);
    }

    /**
     * Polls up to 300 times with 100 ms sleeps, about 30 s, to leave room for scan intervals and
     * job retries.
     */
    static void await(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 300 && !ok.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(ok.getAsBoolean());
    }

    static void config(String name, String value) {
        APIUpdateGlobalConfigMsg msg = new APIUpdateGlobalConfigMsg();
        msg.setCategory("ft");
        msg.setName(name);
        msg.setValue(value);
        assertTrue(((APIEvent) node.api(msg)).isSuccess());
    }

    @Test
    @Order(1)
    void scanSubmitsOneJobPerGroupLackingARunningSecondary() {
        FaultToleranceManagerImpl mgr = node.getBean(FaultToleranceManagerImpl.class);
        // The scan is called twice yet only three jobs exist, so a second scan adds no duplicate.
        // Each job is named gc-fault-tolerance-vm- plus the group uuid.
        mgr.setGCJobForFaultToleranceVm();
        mgr.setGCJobForFaultToleranceVm();
        // group1 has a running secondary, gC is inhibited; the default 60 s delay keeps the jobs Idle
        assertEquals(Set.of("gA", "gB", "gD"), jobs().stream().map(j -> j.getName().replace("gc-fault-tolerance-vm-", ""))
                .collect(Collectors.toSet()));
        assertEquals(3, jobs().size());
        assertTrue(jobs().stream().allMatch(j -> j.getStatus() == GCStatus.Idle));
        // The rows are deleted directly, so order 2 starts with no jobs and depends on the
        // scheduled scan to queue them again.
        SQL.New("delete from GarbageCollectorVO").execute();
    }

    @Test
    @Order(2)
    void gcJobsStartPrimaryStartSecondaryOrCreateSecondary() throws InterruptedException {
        // Both values are set to 1, so the scan and the job retries repeat within seconds rather
        // than waiting for the default delay.
        config("ft.retry.delay", "1");
        config("ft.vm.scan.interval", "1");
        await(() -> List.of("gA", "gB", "gD").stream().allMatch(g -> group(g).getStatus() == FaultToleranceStatus.Protected));
        // gD's job started its primary pD. gB's job started the existing secondary sB on host2. gA
        // got a newly created secondary that is running and is not on host1.
        assertEquals(VmInstanceState.Running, dbf.findByUuid("pD", VmInstanceVO.class).getState());
        assertEquals("sB", group("gB").getSecondaryVmInstanceUuid());
        assertEquals("host2", dbf.findByUuid("sB", VmInstanceVO.class).getHostUuid());
        VmInstanceVO svm = dbf.findByUuid(group("gA").getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        assertEquals(VmInstanceState.Running, svm.getState());
        assertNotEquals("host1", svm.getHostUuid());
        // gC is inhibited, so it has neither a secondary nor a job.
        assertNull(group("gC").getSecondaryVmInstanceUuid());
        assertTrue(jobs().stream().noneMatch(j -> j.getName().endsWith("gC")));
        await(() -> jobs().stream().allMatch(j -> j.getStatus() == GCStatus.Done));
    }

    @Test
    @Order(3)
    void gcJobCancelsForAnInhibitedGroupOrAVmWithoutGroup() throws InterruptedException {
        // gC is still inhibited and vm1 belongs to no group, so both jobs, submitted with no
        // delay, must reach Done without giving gC a secondary. NAME comes from getGCName, so each
        // job has the same name a scan would give it.
        for (String vm : List.of("gC", "vm1")) {
            FaultToleranceVmGC gc = new FaultToleranceVmGC();
            gc.vm = VmInstanceInventory.valueOf(dbf.findByUuid(vm, VmInstanceVO.class));
            gc.NAME = FaultToleranceVmGC.getGCName(vm);
            gc.submit(0, TimeUnit.SECONDS);
        }
        await(() -> jobs().stream().allMatch(j -> j.getStatus() == GCStatus.Done));
        assertNull(group("gC").getSecondaryVmInstanceUuid());
    }

    @Test
    @Order(4)
    void secondaryCreationDropsStalePortRefsAndGivesTheNicNewPorts() throws InterruptedException {
        // The event callback may run on another thread, so a copy-on-write list collects the
        // failures.
        List<Object> failures = new CopyOnWriteArrayList<>();
        node.getBean(EventFacade.class).onLocal(FaultToleranceVmCanonicalEvents.FAILED_RECOVER_FT, new EventCallback() {
            @Override
            protected void run(Map tokens, Object data) {
                failures.add(data);
            }
        });
        // Removing the inhibit tag lets the job for gC proceed instead of cancelling.
        FaultToleranceSystemTags.INHIBIT_FT.delete("gC");
        FaultToleranceVmGC gc = new FaultToleranceVmGC();
        gc.vm = VmInstanceInventory.valueOf(dbf.findByUuid("gC", VmInstanceVO.class));
        gc.NAME = FaultToleranceVmGC.getGCName("gC");
        gc.submit(1, TimeUnit.SECONDS);
        // no port ref of gC is on its primary's host: all are dropped with their ports and the creation fails
        await(() -> !failures.isEmpty());
        assertEquals("not fault tolerance vm port found",
                ((FaultToleranceVmCanonicalEvents.FailedRecoverFaultToleranceData) failures.get(0)).getErrorCode().getDetails());
        // Ports 951 and 952 must be deleted along with the port refs that pointed at them.
        assertEquals(0, Q.New(HostPortVO.class).in(HostPortVO_.id, List.of(951L, 952L)).count());
        // A ref with a primary monitor port is added for gC, so the job's next retry finds a port
        // and can finish the creation.
        FaultToleranceVmInstanceGroupHostPortRefVO ref = new FaultToleranceVmInstanceGroupHostPortRefVO();
        ref.setVmInstanceUuid("gC");
        ref.setPrimaryVmMonitorPortId(953);
        dbf.persist(ref);
        // the job's retry goes on; the NIC has no redirect ref on host1 and gets four new ports there
        await(() -> group("gC").getStatus() == FaultToleranceStatus.Protected);
        // The count is the number of redirect refs for gC's NIC, ngC.
        assertEquals(3, Q.New(VmInstanceVmNicRedirectPortRefVO.class).eq(VmInstanceVmNicRedirectPortRefVO_.vmNicUuid, "ngC").count());
    }
}
