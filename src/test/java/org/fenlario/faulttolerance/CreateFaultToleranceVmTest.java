package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceEvent;
import org.fenlario.faulttolerance.api.APICreateFaultToleranceVmInstanceMsg;
import org.fenlario.faulttolerance.entity.*;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.vm.*;
import org.fenlario.header.volume.VolumeType;
import org.fenlario.header.volume.VolumeVO;
import org.fenlario.kvm.KVMAgent;
import org.junit.jupiter.api.*;

class CreateFaultToleranceVmTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/CreateFaultToleranceVmTest.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * Runs a JPQL select on the entity named by the class's simple name. field is pasted into the
     * query text and only the value is bound, so field must be an existing attribute name.
     */
    static <T> List<T> rows(Class<T> c, String field, String value) {
        return SQL.New(String.format("select r from %s r where r.%s = :v", c.getSimpleName(), field), c).param("v", value).list();
    }

    /**
     * Maps a host port row id to its host uuid, so each port can be checked against the member
     * host it belongs to.
     */
    static String host(long portId) {
        return dbf.findById(portId, HostPortVO.class).getHostUuid();
    }

    @Test
    void createsAProtectedGroupFromTheApi() throws InterruptedException {
        APICreateFaultToleranceVmInstanceMsg msg = new APICreateFaultToleranceVmInstanceMsg();
        msg.setName("ft");
        msg.setInstanceOfferingUuid("offering1");
        msg.setImageUuid("image1");
        msg.setL3NetworkUuids(List.of("l3"));
        APICreateFaultToleranceVmInstanceEvent evt = (APICreateFaultToleranceVmInstanceEvent) node.api(msg);
        assertNull(evt.getError());
        assertEquals("l3", evt.getInventory().getDefaultL3NetworkUuid());

        // the group's status is refreshed by a message sent without waiting: poll it
        FaultToleranceVmGroupVO group = null;
        // Polls every 100 ms for up to 10 s. On timeout, group holds the last row read, and the
        // assertEquals below reports its status.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            // get(0) assumes the group row exists as soon as the API has replied. An empty list
            // throws IndexOutOfBoundsException.
            group = rows(FaultToleranceVmGroupVO.class, "primaryVmInstanceUuid", evt.getInventory().getUuid()).get(0);
            if (group.getStatus() == FaultToleranceStatus.Protected) {
                break;
            }
        }
        assertEquals(FaultToleranceStatus.Protected, group.getStatus());
        VmInstanceVO pvm = dbf.findByUuid(group.getPrimaryVmInstanceUuid(), VmInstanceVO.class);
        VmInstanceVO svm = dbf.findByUuid(group.getSecondaryVmInstanceUuid(), VmInstanceVO.class);
        assertEquals(VmInstanceState.Running, pvm.getState());
        assertEquals(VmInstanceState.Running, svm.getState());
        // The members run on different hosts, and the secondary gets twice the primary's memory.
        // For example, a 1 GiB primary means a 2 GiB secondary.
        assertNotEquals(pvm.getHostUuid(), svm.getHostUuid());
        assertEquals(2 * pvm.getMemorySize(), svm.getMemorySize());

        // The one nic is attached to the group vm, and the primary itself has none.
        List<VmNicVO> nics = rows(VmNicVO.class, "vmInstanceUuid", group.getUuid());
        assertEquals(1, nics.size());
        assertTrue(rows(VmNicVO.class, "vmInstanceUuid", pvm.getUuid()).isEmpty());
        // Only the primary monitor port is on the primary's host. The NBD server, block
        // replication and secondary monitor ports are checked below against the secondary's host.
        FaultToleranceVmInstanceGroupHostPortRefVO ref = rows(FaultToleranceVmInstanceGroupHostPortRefVO.class, "vmInstanceUuid", group.getUuid()).get(0);
        assertEquals(pvm.getHostUuid(), host(ref.getPrimaryVmMonitorPortId()));
        for (long id : new long[]{ref.getNbdServerPortId(), ref.getBlockReplicationPortId(), ref.getSecondaryVmMonitorPortId()}) {
            assertEquals(svm.getHostUuid(), host(id));
        }
        // All four redirect ports for the group's nic are on the primary's host.
        VmInstanceVmNicRedirectPortRefVO redirect = rows(VmInstanceVmNicRedirectPortRefVO.class, "vmInstanceUuid", group.getUuid()).get(0);
        assertEquals(nics.get(0).getUuid(), redirect.getVmNicUuid());
        for (long id : new long[]{redirect.getMirrorPortId(), redirect.getPrimaryInPortId(), redirect.getSecondaryInPortId(), redirect.getPrimaryOutPortId()}) {
            assertEquals(pvm.getHostUuid(), host(id));
        }

        // COLO keeps two cache volumes (on the same storage) per volume of the secondary
        for (VolumeVO vol : rows(VolumeVO.class, "vmInstanceUuid", svm.getUuid())) {
            // Cache volumes are skipped as backing volumes, so only real volumes must have exactly
            // two caches each.
            if (vol.getType() != VolumeType.Cache) {
                List<CacheVolumeRefVO> caches = rows(CacheVolumeRefVO.class, "backingVolumeUuid", vol.getUuid());
                assertEquals(2, caches.size());
                caches.forEach(c -> assertEquals(vol.getPrimaryStorageUuid(), dbf.findByUuid(c.getVolumeUuid(), VolumeVO.class).getPrimaryStorageUuid()));
            }
        }

        // Replaces each member's host uuid with P or S, so the expected list does not depend on
        // generated uuids. A call to any third host keeps its uuid and breaks the match.
        List<String> calls = node.getBean(KVMAgent.class).calls.stream()
                .map(c -> c.hostUuid.replace(pvm.getHostUuid(), "P").replace(svm.getHostUuid(), "S") + " " + c.path).collect(Collectors.toList());
        // Order matters here: the primary is started and configured before the secondary, the sync
        // starts only after the secondary is configured, and the primary check is registered on S
        // before P.
        assertEquals(List.of("P /vm/start", "P /config/colo/primary", "S /vm/start", "S /config/colo/secondary", "P /start/colo/sync",
                "S /wait/colo/vm/ready", "S /register/colo/primary/check", "P /register/colo/primary/check"), calls);
    }
}
