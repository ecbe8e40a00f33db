/*
 * Exercises the fail-over API on group1 from FailoverTest.sql. It covers a normal fail-over of a
 * running group and a fail-over whose primary is Unknown, which goes through the secondary host's
 * agent. It also checks the error texts for every refused case. Tests set up each case by writing
 * VM, host and group rows directly, and put them back at the end, because they share one node.
 * Each test reads the current primary and secondary from the group, since a fail-over in another
 * test swaps them. KVMAgent records agent calls, and the tests inspect their path, host and
 * command.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.faulttolerance.api.APIFailoverFaultToleranceVmMsg;
import org.fenlario.faulttolerance.entity.FaultToleranceVmGroupVO;
import org.fenlario.faulttolerance.message.FailoverFaultToleranceVmMsg;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.vm.*;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

class FailoverTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/FailoverTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * Polls up to 100 times with 100 ms sleeps, about 10 s in all, then asserts once more so that
     * a timeout fails with the condition false. FailoverPromotionTest uses this method too.
     */
    static void await(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(c.getAsBoolean());
    }

    static FaultToleranceVmGroupVO group() {
        return dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
    }

    static VmInstanceVO vm(String uuid) {
        return dbf.findByUuid(uuid, VmInstanceVO.class);
    }

    // the group may name a new secondary before its row is written
    static boolean running(String uuid) {
        // A null uuid counts as not running and is not looked up.
        VmInstanceVO v = uuid == null ? null : vm(uuid);
        return v != null && v.getState() == VmInstanceState.Running;
    }

    static APIEvent failover(String uuid) {
        APIFailoverFaultToleranceVmMsg msg = new APIFailoverFaultToleranceVmMsg();
        msg.setFaultToleranceVmUuid(uuid);
        return (APIEvent) node.api(msg);
    }

    /**
     * Writes the state straight to the database without going through the VM lifecycle, so the
     * server sees a primary in that state without any agent call.
     */
    static void state(String uuid, VmInstanceState s) {
        VmInstanceVO vo = vm(uuid);
        vo.setState(s);
        dbf.updateAndRefresh(vo);
    }

    // waits until the secondary is the primary and a new secondary protects it
    static void awaitPromoted(String pvm, String svm) throws InterruptedException {
        // done once the old primary is destroyed and the new secondary runs
        await(() -> svm.equals(group().getPrimaryVmInstanceUuid()) && group().getStatus() == FaultToleranceStatus.Protected
                && group().getSecondaryVmInstanceUuid() != null && !pvm.equals(group().getSecondaryVmInstanceUuid())
                && running(group().getSecondaryVmInstanceUuid())
                && (vm(pvm) == null || vm(pvm).getState() == VmInstanceState.Destroyed));
    }

    @Test
    void failsOverARunningGroupOnRequest() throws InterruptedException {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        assertNull(failover("group1").getError());
        awaitPromoted(pvm, svm);
        // When the primary is running, the old primary is stopped through the agent's /vm/stop
        // with its uuid in the command.
        assertTrue(node.getBean(KVMAgent.class).calls.stream().anyMatch(c -> c.path.equals("/vm/stop") && c.command.contains(pvm)));
    }

    @Test
    void failsOverAnUnknownPrimaryThroughTheSecondarysAgentAndRefusesOtherCases() throws InterruptedException {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        state(pvm, VmInstanceState.Stopped);
        // A Stopped primary is refused with the generic text. The internal
        // FailoverFaultToleranceVmMsg sent on the bus fails the same way, so the refusal is not
        // made only on the API path.
        assertEquals("unexpected exception", failover("group1").getError().getDetails());
        FailoverFaultToleranceVmMsg internal = new FailoverFaultToleranceVmMsg();
        internal.setVmInstanceUuid(pvm);
        node.getBean(CloudBus.class).makeTargetServiceIdByResourceUuid(internal, "fault.tolerance", "group1");
        assertEquals("unexpected exception", node.getBean(CloudBus.class).call(internal).getError().getDetails());
        state(pvm, VmInstanceState.Unknown);
        // Unknown is an accepted primary state. The fail-over then calls /fail/colo/pvm instead of
        // stopping the primary.
        assertNull(failover("group1").getError());
        awaitPromoted(pvm, svm);
        KVMAgent.AgentCall fail = node.getBean(KVMAgent.class).calls.stream().filter(c -> c.path.equals("/fail/colo/pvm")).findFirst().get();
        // After the promotion svm is the primary, and its host is the one that received the
        // /fail/colo/pvm call.
        assertEquals(vm(svm).getHostUuid(), fail.hostUuid);
        assertTrue(fail.command.contains(pvm));

        assertEquals("Can not fail-over vm[uuid:vm1], please confirm it is a fault tolerance vm group", failover("vm1").getError().getDetails());
        FaultToleranceVmGroupVO g = group();
        g.setStatus(FaultToleranceStatus.Stopped);
        dbf.updateAndRefresh(g);
        assertEquals("Can not fail-over vm[uuid:group1], because fault tolerance vm group is not in status of [Protected, Unknown]",
                failover("group1").getError().getDetails());
        FaultToleranceGlobalConfig.ALL.updateValue(false);
        // The status is still Stopped here, yet the error is about the disabled config, so the
        // enable check comes before the status check.
        assertEquals("Can not fail-over vm[uuid:group1], please enable ft in GlobalConfig", failover("group1").getError().getDetails());
        // Config and status are restored so the other tests find an enabled, Protected group.
        FaultToleranceGlobalConfig.ALL.updateValue(true);
        g.setStatus(FaultToleranceStatus.Protected);
        dbf.updateAndRefresh(g);
    }

    @Test
    void failoverFailsWhenTheAgentRefusesOrTheSecondaryIsGone() {
        String pvm = group().getPrimaryVmInstanceUuid(), svm = group().getSecondaryVmInstanceUuid();
        // The host is that of the secondary, because an Unknown primary is failed over through the
        // secondary's agent.
        HostVO host = dbf.findByUuid(vm(svm).getHostUuid(), HostVO.class);
        state(pvm, VmInstanceState.Unknown);
        host.setStatus(HostStatus.Disconnected);
        dbf.updateAndRefresh(host);
        // When that host is Disconnected, the agent call is not made, and the error names the host
        // and the /fail/colo/pvm path.
        assertEquals("host[uuid:" + host.getUuid() + "] is not connected, agent call /fail/colo/pvm failed", failover("group1").getError().getDetails());
        host.setStatus(HostStatus.Connected);
        dbf.updateAndRefresh(host);
        state(pvm, VmInstanceState.Running);
        FaultToleranceVmGroupVO g = group();
        g.setSecondaryVmInstanceUuid(null);
        dbf.updateAndRefresh(g);
        // With a Running primary and no secondary in the group, the error reports the null uuid.
        // Both the host status and the secondary are restored afterwards.
        assertEquals("svm[uuid:null] not exists", failover("group1").getError().getDetails());
        g.setSecondaryVmInstanceUuid(svm);
        dbf.updateAndRefresh(g);
    }
}
