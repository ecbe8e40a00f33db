/*
 * Drives failure reports through the node's REST callback and checks how group1 is recovered.
 * Setup listens locally for the request-recover event and keeps each payload in recovers. A test
 * notes the count of recorded agent calls and of events, posts a report, polls with
 * FailoverTest.await until the group and VM rows show the outcome, then compares the agent calls
 * made since. The tests share group1, whose primary and secondary swap when the primary is
 * reported dead, so each reads the current members instead of fixed uuids.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.*;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.*;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.db.SQL;
import org.fenlario.core.gc.GarbageCollectorVO;
import org.fenlario.core.gc.GarbageCollectorVO_;
import org.fenlario.core.rest.RESTFacadeImpl;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.header.host.*;
import org.fenlario.header.vm.*;
import org.fenlario.kvm.KVMAgent;
import org.fenlario.tag.SystemTagCreator;
import org.junit.jupiter.api.*;

class RecoverTest {
    static Boot.Node node;
    static DatabaseFacade dbf;
    static List<String> calls;
    /**
     * A copy-on-write list, so the event callback can add while the test reads its size.
     */
    static final List<Object> recovers = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/FailoverTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
        // The listener is registered once at boot; tests count new events from the size they note
        // before reporting.
        node.getBean(EventFacade.class).onLocal(FaultToleranceVmCanonicalEvents.REQUEST_RECOVER_FT, new EventCallback() {
            @Override
            protected void run(Map tokens, Object data) {
                recovers.add(data);
            }
        });
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    static FaultToleranceVmGroupVO group() {
        return dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
    }

    static VmInstanceVO vm(String uuid) {
        return dbf.findByUuid(uuid, VmInstanceVO.class);
    }

    // the group may name a new secondary before its row is written
    static boolean running(String uuid) {
        // A null uuid or a row not yet written counts as not running.
        VmInstanceVO v = uuid == null ? null : vm(uuid);
        return v != null && v.getState() == VmInstanceState.Running;
    }

    // the KVM agent's report, posted to the node's REST callback server
    static void report(String vm, String host, boolean primary) throws Exception {
        // primaryVmFailure tells the node whether the reported VM failed as the primary or the
        // secondary.
        String body = String.format("{\"vmInstanceUuid\":\"%s\",\"hostUuid\":\"%s\",\"primaryVmFailure\":%s}", vm, host, primary);
        // The actual port is read from RESTFacadeImpl, since rest.port is left to the node.
        URI uri = URI.create("http://127.0.0.1:" + node.getBean(RESTFacadeImpl.class).getPort() + "/kvm/reportfailover");
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri)
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode());
    }

    // the agent calls made since the given index, as "host path"
    static List<String> callsSince(int from) {
        List<KVMAgent.AgentCall> all = node.getBean(KVMAgent.class).calls;
        // The agent's call list only grows, so the view from the noted index holds just this
        // test's calls.
        return all.subList(from, all.size()).stream().map(c -> c.hostUuid + " " + c.path).collect(java.util.stream.Collectors.toList());
    }

    @Test
    void restartsAReportedSecondary() throws Exception {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        String p = vm(pvm).getHostUuid(), s = vm(svm).getHostUuid();
        // Both counts are taken before the report so the wait sees only what this report causes.
        int from = node.getBean(KVMAgent.class).calls.size(), events = recovers.size();
        report(svm, s, false);
        FailoverTest.await(() -> recovers.size() > events && group().getStatus() == FaultToleranceStatus.Protected);
        // A secondary restart: check state, stop, start and configure it as colo secondary on its
        // host, start sync on the primary's host, wait until the secondary is ready, then register
        // the primary check on both hosts.
        assertEquals(List.of(s + " /check/colo/vm/state", s + " /vm/stop", s + " /vm/start", s + " /config/colo/secondary",
                p + " /start/colo/sync", s + " /wait/colo/vm/ready", s + " /register/colo/primary/check",
                p + " /register/colo/primary/check"), callsSince(from));
        // the secondary is told the primary host's address
        String config = node.getBean(KVMAgent.class).calls.stream().filter(c -> c.path.equals("/config/colo/secondary")).reduce((a, b) -> b).get().command;
        assertTrue(config.contains("\"primaryVmHostIp\":\"" + dbf.findByUuid(p, HostVO.class).getManagementIp() + "\""), config);
        // Restarting the secondary must leave the group's members as they were.
        assertEquals(pvm, group().getPrimaryVmInstanceUuid());
        assertEquals(svm, group().getSecondaryVmInstanceUuid());
    }

    @Test
    void promotesTheSecondaryWhenThePrimaryIsReportedDead() throws Exception {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        // The primary is reported dead from the secondary's host; the wait below describes the
        // promotion.
        report(pvm, vm(svm).getHostUuid(), true);
        // done once the old primary is destroyed and the new secondary runs
        FailoverTest.await(() -> svm.equals(group().getPrimaryVmInstanceUuid()) && group().getStatus() == FaultToleranceStatus.Protected
                && group().getSecondaryVmInstanceUuid() != null && !pvm.equals(group().getSecondaryVmInstanceUuid())
                && running(group().getSecondaryVmInstanceUuid())
                && (vm(pvm) == null || vm(pvm).getState() == VmInstanceState.Destroyed));
    }

    @Test
    void recoversWhenTheReportedPrimaryRunsInColoAndTheSecondaryLeftIt() throws Exception {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        String p = vm(pvm).getHostUuid(), s = vm(svm).getHostUuid();
        KVMAgent agent = node.getBean(KVMAgent.class);
        // The agent is set so the primary runs in colo primary mode while the secondary has left
        // colo mode.
        agent.rebootVm(p, pvm);
        agent.setColoMode(pvm, "primary");
        agent.rebootVm(s, svm);
        agent.setColoMode(svm, "none");
        int from = agent.calls.size(), events = recovers.size();
        report(pvm, s, true);
        FailoverTest.await(() -> recovers.size() > events && svm.equals(group().getPrimaryVmInstanceUuid())
                && group().getStatus() == FaultToleranceStatus.Protected && group().getSecondaryVmInstanceUuid() != null
                && !pvm.equals(group().getSecondaryVmInstanceUuid()) && running(group().getSecondaryVmInstanceUuid()));
        // Recovery first checks the colo state on the primary's host, then on the secondary's.
        assertEquals(List.of(p + " /check/colo/vm/state", s + " /check/colo/vm/state"), callsSince(from).subList(0, 2));
        // The recover event's reason must name the secondary found with colo mode none.
        assertTrue(((FaultToleranceVmCanonicalEvents.RequestRecoverFaultToleranceData) recovers.get(events)).getReason()
                .contains("confirm secondary vm[uuid:" + svm + "] in group[uuid:group1] on host[uuid:" + s + "] colo mode is none"));
        agent.stopVm(s, svm, "grace"); // as in the seed, the agent holds no process for the primary
    }

    @Test
    void aFailedRestartAddsNoRetryJobBesideTheGroupsPendingOne() throws Exception {
        // A retry job for group1 is submitted under the group's GC name with a 600 s delay, so it
        // is still pending when the restart fails.
        FaultToleranceVmGC gc = new FaultToleranceVmGC();
        gc.vm = VmInstanceInventory.valueOf(group());
        gc.NAME = FaultToleranceVmGC.getGCName("group1");
        gc.submit(600, TimeUnit.SECONDS);
        String svm = group().getSecondaryVmInstanceUuid(), s = vm(svm).getHostUuid();
        // no host but the primary's takes the secondary, so its restart fails
        List<String> others = new java.util.ArrayList<>(List.of("host1", "host2", "host3"));
        others.remove(vm(group().getPrimaryVmInstanceUuid()).getHostUuid());
        // Every other host is disabled, which leaves the secondary nowhere to go.
        SQL.New(HostVO.class).in(HostAO_.uuid, others).set(HostAO_.state, HostState.Disabled).update();
        int events = recovers.size();
        report(svm, s, false);
        FailoverTest.await(() -> recovers.size() > events);
        // Hosts are enabled again before asserting, so a failed assertion doesn't leave them
        // disabled.
        SQL.New(HostVO.class).set(HostAO_.state, HostState.Enabled).update();
        // Exactly one job under the name: the failed restart added none beside the pending one.
        assertEquals(1, Q.New(GarbageCollectorVO.class).eq(GarbageCollectorVO_.name, gc.NAME).count());
        // All GC rows are removed, then a second report with hosts enabled must bring the group
        // back to Protected.
        SQL.New(GarbageCollectorVO.class).delete();
        int again = recovers.size();
        report(svm, s, false);
        FailoverTest.await(() -> recovers.size() > again && group().getStatus() == FaultToleranceStatus.Protected);
    }

    @Test
    void ignoresReportsWhenInhibitedDisabledOrOutsideAGroup() throws Exception {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        int from = node.getBean(KVMAgent.class).calls.size();
        // Three reports that must all be ignored: group1 tagged as inhibited, vm1 which belongs to
        // no group, and the global switch turned off; the tag and switch are restored after each.
        SystemTagCreator creator = FaultToleranceSystemTags.INHIBIT_FT.newSystemTagCreator("group1");
        creator.create();
        report(pvm, vm(svm).getHostUuid(), true);
        FaultToleranceSystemTags.INHIBIT_FT.delete("group1");
        report("vm1", "host3", true);
        FaultToleranceGlobalConfig.ALL.updateValue(false);
        report(pvm, vm(svm).getHostUuid(), true);
        FaultToleranceGlobalConfig.ALL.updateValue(true);
        // An ignored report leaves nothing to poll for, so the test sleeps before checking that no
        // state check was sent.
        Thread.sleep(500);
        assertFalse(callsSince(from).stream().anyMatch(c -> c.endsWith("/check/colo/vm/state")));
        assertEquals(pvm, group().getPrimaryVmInstanceUuid());
        assertEquals(svm, group().getSecondaryVmInstanceUuid());
    }
}
