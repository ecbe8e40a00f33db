package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.config.APIUpdateGlobalConfigMsg;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.rest.RESTFacadeImpl;
import org.fenlario.externalbackup.*;
import org.fenlario.header.cluster.*;
import org.fenlario.header.host.*;
import org.fenlario.header.message.*;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.tag.SystemTagLifeCycleListener;
import org.fenlario.header.vm.*;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.MethodName.class) // the backup test, last, stops svm1
class HostIntegrationTest {
    static Boot.Node node;
    static KVMAgent agent;
    static DatabaseFacade dbf;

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
        APICreateClusterMsg m = new APICreateClusterMsg();
        m.setName("mini2");
        m.setZoneUuid("zone1");
        m.setHypervisorType("KVM");
        m.setHostManagementIps(List.of("127.0.0.17", "127.0.0.18"));
        m.setSystemTags(List.of("miniCluster::hostNumbers::2"));
        APICreateClusterEvent evt = (APICreateClusterEvent) node.api(m);
        assertNull(evt.getError());
        String a = evt.getHostInventories().get(0).getUuid(), b = evt.getHostInventories().get(1).getUuid();
        // b's connect found its one peer; the mini-cluster hook then set up both
        waitFor(() -> calls("/ft/selffencer/setup").size() == 3);
        reconnect(a);
        waitFor(() -> calls("/ft/selffencer/setup").size() == 4);
        String f = "%s {\"hostUuid\":\"%1$s\",\"peerHostManagementNetworkIp\":\"127.0.0.1%s\",\"hostManagementIp\":\"127.0.0.1%s\",\"peerHostStorageNetworkIp\":\"127.0.0.1%2$s\"}";
        String ha = String.format(f, a, 8, 7), hb = String.format(f, b, 7, 8);
        assertEquals(List.of(ha, ha, hb, hb).stream().sorted().collect(Collectors.toList()), calls("/ft/selffencer/setup"));
    }

    @Test
    void powerOffInhibitsFtUntilBeforePowerOff() {
        // when the group's tag is set and lifted: how many VMs the agent had stopped (pvm3, svm3)
        List<String> inhibit = new CopyOnWriteArrayList<>();
        FaultToleranceSystemTags.INHIBIT_FT.installLifeCycleListener(new SystemTagLifeCycleListener() {
            @Override
            public void tagCreated(SystemTagInventory tag) {
                inhibit.add("set " + tag.getResourceUuid() + " " + calls("/vm/stop").size());
            }

            @Override
            public void tagDeleted(SystemTagInventory tag) {
                inhibit.add("lifted " + tag.getResourceUuid() + " " + calls("/vm/stop").size());
            }

            @Override
            public void tagUpdated(SystemTagInventory oldTag, SystemTagInventory newTag) {
            }
        });
        APIPowerOffHostsMsg m = new APIPowerOffHostsMsg();
        m.setHostUuids(List.of("host4", "host5"));
        api(m);
        assertEquals(List.of("set group3 0", "lifted group3 2"), inhibit);
        for (String vm : List.of("group3", "pvm3", "svm3")) {
            assertEquals(VmInstanceState.Stopped, dbf.findByUuid(vm, VmInstanceVO.class).getState());
        }
        assertEquals(HostStatus.Disconnected, dbf.findByUuid("host4", HostVO.class).getStatus());
        assertEquals(HostStatus.Disconnected, dbf.findByUuid("host5", HostVO.class).getStatus());
    }

    static APICreateExternalBackupEvent backup(String... vms) {
        APICreateExternalBackupMsg m = new APICreateExternalBackupMsg();
        m.setVmUuids(List.of(vms));
        return (APICreateExternalBackupEvent) node.api(m);
    }

    @Test
    void secondariesStopAndGoFirstInExternalBackup() {
        APICreateExternalBackupEvent evt = backup("pvm1", "vm1", "svm1");
        assertNull(evt.getError());
        assertEquals(List.of("svm1", "vm1", "pvm1"), evt.getVmUuids());
        assertEquals(VmInstanceState.Stopped, dbf.findByUuid("svm1", VmInstanceVO.class).getState());
        assertEquals(VmInstanceState.Running, dbf.findByUuid("pvm1", VmInstanceVO.class).getState());
        // a VM in Unknown state cannot be backed up: the run ends after the failure hook
        ChangeVmStateMsg c = new ChangeVmStateMsg();
        c.setVmInstanceUuid("vm1");
        c.setStateEvent(VmInstanceState.Unknown.toString());
        node.getBean(CloudBus.class).makeTargetServiceIdByResourceUuid(c, VmInstanceConstant.SERVICE_ID, "vm1");
        assertTrue(node.getBean(CloudBus.class).call(c).isSuccess());
        evt = backup("pvm1", "vm1");
        assertTrue(evt.getError().getDetails().contains("vm[uuid:vm1] is Unknown"), evt.getError().getDetails());
        assertEquals(List.of("pvm1"), evt.getVmUuids());
    }
}
