/*
 * Runs a promotion of a secondary to primary directly on the bus, using the FailoverTest fixture.
 * It checks both the changes written before the reply and the recovery that runs afterwards. The
 * FailoverPrimaryVmMsg is nested so that the overlay for pvm1 carries the overlay for svm1, which
 * in turn carries the message. After the blocking call returns, the group names svm1 as primary,
 * the port ids in ref 101 are reassigned and stale rows are gone. The test then polls until a new
 * secondary protects the group and host2 has regained the old primary's memory.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.faulttolerance.entity.*;
import org.fenlario.faulttolerance.message.*;
import org.fenlario.header.host.HostPortVO;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.header.storage.backup.VolumeBackupVO;
import org.fenlario.header.vm.*;
import org.junit.jupiter.api.*;

class FailoverPromotionTest {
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

    static FaultToleranceVmGroupVO group() {
        return dbf.findByUuid("group1", FaultToleranceVmGroupVO.class);
    }

    // FailoverPrimaryVmMsg inside overlays holding both VMs, as the recover flow sends it
    static FailoverVmOverlayMsg overlay(String vm, NeedReplyMessage inner) {
        FailoverVmOverlayMsg o = new FailoverVmOverlayMsg();
        o.setVmInstanceUuid(vm);
        o.setMessage(inner);
        // The overlay is addressed to the vmInstance service by vm, so each layer reaches that VM
        // before inner is passed on.
        node.getBean(CloudBus.class).makeTargetServiceIdByResourceUuid(o, "vmInstance", vm);
        return o;
    }

    @Test
    void promotesTheSecondaryAndRequestsANewOne() throws InterruptedException {
        // Read before the failover so that, once the old primary is gone, host2's available memory
        // can be shown to have grown by exactly 2147483648 bytes, the memory size asserted for
        // svm1 below.
        long host2Memory = dbf.findByUuid("host2", HostVO.class).getAvailableMemoryCapacity();
        FailoverPrimaryVmMsg msg = new FailoverPrimaryVmMsg();
        msg.setPrimaryVmInstanceUuid("pvm1");
        msg.setSecondaryVmInstanceUuid("svm1");
        msg.setHostUuid("host2");
        CloudBus bus = node.getBean(CloudBus.class);
        bus.makeTargetServiceIdByResourceUuid(msg, "fault.tolerance", "pvm1");
        // bus.call blocks until the reply, so the assertions that follow see only what was written
        // before the reply was sent.
        assertTrue(bus.call(overlay("pvm1", overlay("svm1", msg))).isSuccess());

        assertEquals("svm1", group().getPrimaryVmInstanceUuid());
        FaultToleranceVmInstanceGroupHostPortRefVO ref = dbf.findById(101L, FaultToleranceVmInstanceGroupHostPortRefVO.class);
        // The monitor ports are now reassigned for the reversed direction; port 102 and the NIC
        // redirect ref 101 must no longer exist.
        assertEquals(104, ref.getPrimaryVmMonitorPortId());
        assertEquals(101, ref.getSecondaryVmMonitorPortId());
        assertEquals(103, ref.getReservedVmMigrationPortId());
        assertNull(dbf.findById(102L, HostPortVO.class));
        assertNull(dbf.findById(101L, VmInstanceVmNicRedirectPortRefVO.class));
        assertEquals("root2", dbf.findByUuid("backup1", VolumeBackupVO.class).getVolumeUuid());
        assertEquals(2147483648L, dbf.findByUuid("svm1", VmInstanceVO.class).getMemorySize());

        // The recovery runs after the reply, so this polls through FailoverTest.await for up to
        // about 10 s. It waits for port 105 to be released, a secondary to be named and the status
        // to reach Protected.
        FailoverTest.await(() -> dbf.findById(105L, HostPortVO.class) == null && group().getSecondaryVmInstanceUuid() != null
                && group().getStatus() == FaultToleranceStatus.Protected);
        VmInstanceVO old = dbf.findByUuid("pvm1", VmInstanceVO.class);
        assertTrue(old == null || old.getState() == VmInstanceState.Destroyed);
        assertEquals(host2Memory + 2147483648L, dbf.findByUuid("host2", HostVO.class).getAvailableMemoryCapacity());
        // The new secondary must not be placed on host2, the host given in the failover message.
        assertNotEquals("host2", dbf.findByUuid(group().getSecondaryVmInstanceUuid(), VmInstanceVO.class).getHostUuid());
    }
}
