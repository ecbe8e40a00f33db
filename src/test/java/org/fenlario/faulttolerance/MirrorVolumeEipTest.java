/*
 * Boots one node from the ft-group seed and checks through the API that work on group1's primary
 * pvm1 is mirrored onto its secondary svm1. The CD-ROM test creates two drives on pvm1 and deletes
 * the second, then reads the VmCdRomVO rows. The resize test adds a cache volume backed by root2
 * and expects one resize of root1 to reach all three volumes. The EIP test checks the two structs
 * an attach returns, then restarts svm1 away from its hosts and reads the last apply call the
 * agent recorded. The tests share the static node and database and run in no set order, so none
 * may rely on rows another one leaves.
 */
package org.fenlario.faulttolerance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.fenlario.core.boot.Boot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.SQL;
import org.fenlario.faulttolerance.entity.CacheVolumeRefVO;
import org.fenlario.header.vm.*;
import org.fenlario.header.vm.cdrom.*;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.MessageReply;
import org.fenlario.header.volume.*;
import org.fenlario.kvm.KVMAgent;
import org.fenlario.network.service.eip.*;
import org.junit.jupiter.api.*;

/** CD-ROMs, the root-volume size and EIPs of group1 are kept on its secondary too. */
class MirrorVolumeEipTest {
    static Boot.Node node;
    static DatabaseFacade dbf;

    @BeforeAll
    static void boot() {
        // Properties are set before Boot.start so the node reads them while it boots.
        System.setProperty("uiMode", "mini");
        System.setProperty("rest.port", "0");
        System.setProperty("config.ft.fault.tolerance.network.cidr", "127.0.0.0/24");
        node = Boot.start("src/test/resources/ft-group.sql");
        dbf = node.getBean(DatabaseFacade.class);
    }

    @AfterAll
    static void stop() {
        node.stop();
    }

    /**
     * The cast assumes the API answers a create with APICreateVmCdRomEvent; only the uuid of its
     * inventory is returned.
     */
    static String createCdRom(String name) {
        APICreateVmCdRomMsg msg = new APICreateVmCdRomMsg();
        msg.setVmInstanceUuid("pvm1");
        msg.setName(name);
        return ((APICreateVmCdRomEvent) node.api(msg)).getInventory().getUuid();
    }

    @Test
    void cdRomsAreCreatedAndDeletedOnBothBySlot() {
        // Both drives are created on pvm1 alone, so any drive row svm1 has must have been added by
        // the mirroring.
        createCdRom("cd0");
        String second = createCdRom("cd1");
        APIDeleteVmCdRomMsg msg = new APIDeleteVmCdRomMsg();
        msg.setUuid(second);
        msg.setVmInstanceUuid("pvm1");
        assertTrue(((APIDeleteVmCdRomEvent) node.api(msg)).isSuccess());
        // Ordering by VM uuid puts pvm1 before svm1, so the only passing result is one row per VM
        // at device 0: the second drive left both VMs though only pvm1's uuid was sent.
        List<Object[]> left = SQL.New("select cd.vmInstanceUuid, cd.deviceId from VmCdRomVO cd order by cd.vmInstanceUuid", Object[].class).list();
        assertEquals(2, left.size());
        // Only the uuid and deviceId columns are compared, picked out of each row by index.
        assertArrayEquals(new Object[]{"pvm1", 0, "svm1", 0}, new Object[]{left.get(0)[0], left.get(0)[1], left.get(1)[0], left.get(1)[1]});
    }

    @Test
    void rootResizeGrowsPrimarySecondaryAndCacheVolumes() {
        // A 10 GiB cache volume on svm1 linked through CacheVolumeRefVO to backing volume root2,
        // so the resize of root1 has to reach it by way of root2.
        VolumeVO cache = new VolumeVO();
        cache.setUuid("cache2");
        cache.setName("cache2");
        cache.setVmInstanceUuid("svm1");
        cache.setType(VolumeType.Cache);
        cache.setSize(10737418240L);
        dbf.persist(cache);
        CacheVolumeRefVO ref = new CacheVolumeRefVO();
        ref.setVolumeUuid("cache2");
        ref.setBackingVolumeUuid("root2");
        dbf.persist(ref);
        APIResizeRootVolumeMsg msg = new APIResizeRootVolumeMsg();
        msg.setUuid("root1");
        msg.setVmInstanceUuid("pvm1");
        // 21474836480 bytes is 20 GiB, twice the cache volume's starting size.
        msg.setSize(21474836480L);
        APIResizeRootVolumeEvent evt = (APIResizeRootVolumeEvent) node.api(msg);
        assertEquals("root1", evt.getInventory().getUuid());
        for (String vol : new String[]{"root1", "root2", "cache2"}) {
            // The volume uuid is the failure message, so a failing run names the volume left at
            // the old size.
            assertEquals(21474836480L, dbf.findByUuid(vol, VolumeVO.class).getSize(), vol);
        }
    }

    @Test
    void eipIsAppliedForThePrimaryAndRepeatedForTheSecondary() {
        APIAttachEipMsg msg = new APIAttachEipMsg();
        msg.setEipUuid("eip1");
        msg.setVipIp("172.20.0.9");
        msg.setVmNicUuid("nic1");
        List<EipStruct> structs = ((APIAttachEipEvent) node.api(msg)).getStructs();
        // The attach yields one struct per member: pvm1 on host1 with the ARP check, then svm1 on
        // host2 with the ARP check skipped.
        assertEquals(2, structs.size());
        assertEquals("pvm1/host1/false", structs.get(0).getNic().getVmInstanceUuid() + "/" + structs.get(0).getHostUuid() + "/" + structs.get(0).isSkipArpCheck());
        assertEquals("svm1/host2/true", structs.get(1).getNic().getVmInstanceUuid() + "/" + structs.get(1).getHostUuid() + "/" + structs.get(1).isSkipArpCheck());
        // a secondary's start works out the EIP of the group's NIC for the secondary on its new host
        CloudBus bus = node.getBean(CloudBus.class);
        // Internal stop and start messages for svm1, routed by its uuid to the VM service; the
        // start avoids host1 and host2, so host3 is the only place left for svm1.
        StopVmInstanceMsg stop = new StopVmInstanceMsg();
        stop.setVmInstanceUuid("svm1");
        StartVmInstanceMsg start = new StartVmInstanceMsg();
        start.setVmInstanceUuid("svm1");
        start.setAvoidHostUuids(List.of("host1", "host2"));
        bus.makeTargetServiceIdByResourceUuid(stop, VmInstanceConstant.SERVICE_ID, "svm1");
        bus.makeTargetServiceIdByResourceUuid(start, VmInstanceConstant.SERVICE_ID, "svm1");
        APIStopVmInstanceMsg stopGroup = new APIStopVmInstanceMsg();
        stopGroup.setUuid("group1");
        APIStartVmInstanceMsg startGroup = new APIStartVmInstanceMsg();
        startGroup.setUuid("group1");
        // The whole group is stopped and started first through the API; a failing event prints its
        // error.
        for (APIEvent evt : new APIEvent[]{(APIEvent) node.api(stopGroup), (APIEvent) node.api(startGroup)}) {
            assertTrue(evt.isSuccess(), String.valueOf(evt.getError()));
        }
        assertTrue(bus.call(stop).isSuccess());
        MessageReply r = bus.call(start);
        assertTrue(r.isSuccess(), String.valueOf(r.getError()));
        // reduce keeps the last apply-EIP call, and get throws if none was ever made; it has to be
        // on host3 with svm1 in its command.
        KVMAgent.AgentCall last = node.getBean(KVMAgent.class).calls.stream().filter(c -> c.path.equals(EipManagerImpl.APPLY_EIP_PATH)).reduce((a, b) -> b).get();
        assertEquals("host3", last.hostUuid);
        assertTrue(last.command.contains("\"vmInstanceUuid\":\"svm1\""), last.command);
    }
}
