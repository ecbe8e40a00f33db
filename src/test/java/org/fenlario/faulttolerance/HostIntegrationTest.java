package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.componentloader.PluginRegistry;
import org.fenlario.core.config.APIUpdateGlobalConfigMsg;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.rest.RESTFacadeImpl;
import org.fenlario.externalbackup.*;
import org.fenlario.header.cluster.*;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.host.*;
import org.fenlario.header.message.*;
import org.fenlario.header.vm.*;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.MethodName.class) // the backup test, last, stops svm1
class HostIntegrationTest {
    static Boot.Node node;
    static KVMAgent agent;
    static DatabaseFacade dbf;
    static final List<String> done = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/ft-group.sql,src/test/resources/HostIntegrationTest.sql");
        agent = node.getBean(KVMAgent.class);
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    @BeforeEach
    void clear() {
        agent.calls.clear();
    }

    static void waitFor(BooleanSupplier c) {
        for (long end = System.currentTimeMillis() + 5000; !c.getAsBoolean(); Thread.onSpinWait()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    static List<String> calls(String path) {
        return agent.calls.stream().filter(c -> c.path.equals(path)).map(c -> c.hostUuid + " " + c.command).sorted().collect(Collectors.toList());
    }

    static void api(APIMessage msg) {
        assertNull(((APIEvent) node.api(msg)).getError());
    }

    static void setFt(String v) {
        APIUpdateGlobalConfigMsg m = new APIUpdateGlobalConfigMsg();
        m.setCategory("ft");
        m.setName("enable");
        m.setValue(v);
        api(m);
    }

    static void reconnect(String host) {
        APIReconnectHostMsg m = new APIReconnectHostMsg();
        m.setUuid(host);
        api(m);
        assertEquals(HostStatus.Connected, dbf.findByUuid(host, HostVO.class).getStatus());
    }

    static <T> List<T> ext(Class<T> c) {
        return node.getBean(PluginRegistry.class).getExtensionList(c);
    }

    static NoErrorCompletion done(String what) {
        return new NoErrorCompletion() {
            @Override
            public void done() {
                done.add(what);
            }
        };
    }

    @Test
    void ftEnableAndHostConnectDeployColoQemu() {
        setFt("true");
        waitFor(() -> calls("/deploy/colo/qemu").size() == 5);
        String url = String.format("\"qemuUrl\":\"http://127.0.0.1:%s/", node.getBean(RESTFacadeImpl.class).getPort());
        assertTrue(calls("/deploy/colo/qemu").stream().allMatch(c -> c.contains(url) && !c.startsWith("host6")));
        reconnect("host3");
        assertEquals(6, calls("/deploy/colo/qemu").size());
        setFt("false");
        reconnect("host3");
        assertEquals(6, calls("/deploy/colo/qemu").size());
        setFt("true");
    }

    @Test
    void reconnectRegistersHeartbeatsOfFtMembers() {
        for (String h : List.of("host1", "host2", "host3")) {
            reconnect(h);
        }
        waitFor(() -> calls("/register/colo/primary/check").size() == 2);
        List<String> c = calls("/register/colo/primary/check");
        String f = "%s .*\"vmInstanceUuid\":\"%s\",\"heartbeatPort\":%s,\"targetHostIp\":\"%s\",\"coloPrimary\":%s,\"redirectNum\":1,.*";
        assertTrue(c.get(0).matches(String.format(f, "host1", "pvm1", 10002, "127.0.0.12", true)), c.get(0));
        assertTrue(c.get(1).matches(String.format(f, "host2", "svm1", 10001, "127.0.0.11", false)), c.get(1));
        assertTrue(calls("/ft/selffencer/setup").isEmpty());
    }

    @Test
    void miniClusterHostsGetSelfFencersNamingTheirPeer() {
        ClusterInventory cluster = ClusterInventory.valueOf(dbf.findByUuid("cluster2", ClusterVO.class));
        ext(MiniClusterExtensionPoint.class).forEach(e -> e.afterCreateMiniCluster(cluster));
        waitFor(() -> calls("/ft/selffencer/setup").size() == 2);
        reconnect("host5");
        waitFor(() -> calls("/ft/selffencer/setup").size() == 3);
        String f = "host%s {\"hostUuid\":\"host%1$s\",\"peerHostManagementNetworkIp\":\"127.0.0.1%s\",\"hostManagementIp\":\"127.0.0.1%1$s\",\"peerHostStorageNetworkIp\":\"127.0.0.1%2$s\"}";
        String h4 = String.format(f, 4, 5), h5 = String.format(f, 5, 4);
        assertEquals(List.of(h4, h5, h5), calls("/ft/selffencer/setup"));
    }

    @Test
    void powerOffInhibitsFtUntilBeforePowerOff() {
        List<String> hosts = List.of("host1");
        ext(MiniClusterPowerOffExtensionPoint.class).forEach(e -> e.preparePowerOffHost(hosts, done("prepare")));
        assertTrue(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        VmInstanceVO g = dbf.findByUuid("group1", VmInstanceVO.class);
        g.setLastHostUuid("host1");
        g.setHostUuid(null);
        dbf.update(g);
        ext(MiniClusterPowerOffExtensionPoint.class).forEach(e -> e.beforePowerOffHost(hosts, done("before")));
        assertFalse(FaultToleranceSystemTags.INHIBIT_FT.hasTag("group1"));
        assertTrue(done.containsAll(List.of("prepare", "before")));
        g.setHostUuid("host1");
        dbf.update(g);
    }

    @Test
    void secondariesStopAndGoFirstInExternalBackup() {
        List<CreateVmExternalBackupMessage> msgs = new ArrayList<>();
        for (String vm : List.of("pvm1", "vm1", "svm1")) {
            msgs.add(new CreateVmExternalBackupMessage());
            msgs.get(msgs.size() - 1).setVmInstanceUuid(vm);
        }
        ExternalBackupSpec spec = new ExternalBackupSpec();
        spec.setAllHostUuids(List.of("host1", "host2", "host3"));
        spec.setAllVmUuids(Map.of("host1", List.of("pvm1"), "host2", List.of("svm1"), "host3", List.of("vm1")));
        ExternalBackupExtensionPoint ft = ext(ExternalBackupExtensionPoint.class).get(0);
        ft.beforeBackup(spec, done("backup"));
        waitFor(() -> done.contains("backup"));
        assertEquals(VmInstanceState.Stopped, dbf.findByUuid("svm1", VmInstanceVO.class).getState());
        assertEquals(VmInstanceState.Running, dbf.findByUuid("pvm1", VmInstanceVO.class).getState());
        ft.sortBackupVm(msgs);
        assertEquals(List.of("svm1", "vm1", "pvm1"), msgs.stream().map(CreateVmExternalBackupMessage::getVmInstanceUuid).collect(Collectors.toList()));
        ft.failToBackup(spec, done("failed"));
        assertTrue(done.contains("failed"));
    }
}
